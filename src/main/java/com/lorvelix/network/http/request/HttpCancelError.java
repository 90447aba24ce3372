/*
 * An HttpException subtype for cancelled requests, built without arguments.
 */
package com.lorvelix.network.http.request;

public class HttpCancelError extends HttpException {

    public HttpCancelError() {
    }
}
