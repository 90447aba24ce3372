package com.lorvelix.network.http.request;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Sends one request over the wire and returns the raw response.
 */
public interface HttpStack {

    public HttpURLConnection getConnection();

    public HttpResponse performRequest(HttpRequest<?> request, Map<String, String> additionalHeaders) throws IOException;
}
