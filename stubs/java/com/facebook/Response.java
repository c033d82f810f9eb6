// Stand-in for the Facebook SDK 3 Response (sign-in service; not rebuilt): the answer to one
// stand-in Request; getError() is null when the request was answered.
package com.facebook;

public class Response {
    private final Request request;
    private final FacebookRequestError error;

    Response(Request request, FacebookRequestError error) {
        this.request = request;
        this.error = error;
    }

    public Request getRequest() {
        return request;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
