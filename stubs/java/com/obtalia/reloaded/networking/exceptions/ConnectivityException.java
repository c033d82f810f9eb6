// Replacement for the maker's library class com.obtalia.reloaded.networking.exceptions.ConnectivityException:
// a transfer failed (no connection, timeout, or a reply that is not a 2xx).
package com.obtalia.reloaded.networking.exceptions;

public class ConnectivityException extends Exception {

    public ConnectivityException() {
        super();
    }
}
