// Stand-in for the Facebook SDK's GraphResponse: the answer of a Graph request (see GraphRequest).
package com.facebook;

public class GraphResponse {

    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
