// Stand-in for the Facebook SDK 3 Response (sign-in service; not rebuilt): the answer to one
// stand-in Request; getError() is null when the request was answered.
package com.facebook;

public class Response {
    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
