// Stand-in for the Facebook SDK 3 FacebookRequestError (sign-in service; not rebuilt): the error a
// stand-in Response carries when a request could not be answered (the session was not open).
package com.facebook;

public class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "FacebookRequestError: " + errorMessage;
    }
}
