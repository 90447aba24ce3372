/*
 * HttpException subtype with no extra state, built empty or from a code and cause.
 */
package com.lorvelix.network.http.request;

public class ErrorResponseException extends HttpException {
    public ErrorResponseException() {
        super();
    }

    public ErrorResponseException(int errCode, Throwable cause) {
        super(errCode, cause);
    }
}
