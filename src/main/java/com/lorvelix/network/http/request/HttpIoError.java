/*
 * An HttpException subtype for I/O failures that passes the code, message and cause upward.
 */
package com.lorvelix.network.http.request;

public class HttpIoError extends HttpException {

    public HttpIoError(int errCode, String message, Throwable e) {
        super(errCode, message, e);
    }

}
