// Stand-in for the Facebook SDK 3 SessionState (sign-in service; not rebuilt): the states a
// stand-in Session goes through. OPENED is the one LoginActivity's callback acts on.
package com.facebook;

public enum SessionState {
    /** Made, nothing cached for it. */
    CREATED,
    /** Made, and a token was found in the cache; opening it needs no sign-in. */
    CREATED_TOKEN_LOADED,
    /** Signed in, holds a token and permissions. */
    OPENED,
    /** Closed by close() or closeAndClearTokenInformation(). */
    CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }
}
