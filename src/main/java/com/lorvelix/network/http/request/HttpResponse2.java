package com.lorvelix.network.http.request;

import java.util.Map;

/**
 * A finished HTTP exchange: status code, first value of each header, body bytes.
 */
public class HttpResponse2 {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public HttpResponse2(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
