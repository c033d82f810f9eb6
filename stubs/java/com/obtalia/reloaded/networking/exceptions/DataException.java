// Replacement for the maker's library class com.obtalia.reloaded.networking.exceptions.DataException:
// a reply arrived but is not the expected JSON.
package com.obtalia.reloaded.networking.exceptions;

public class DataException extends Exception {

    public DataException() {
        super();
    }
}
