/*
 * Contract for executing a request and returning its parsed response or throwing HttpException.
 */
package com.lorvelix.network.http.request;

public interface NetworkStack {

    public HttpResponse2 performRequest(HttpRequest<?> request) throws HttpException;
}
