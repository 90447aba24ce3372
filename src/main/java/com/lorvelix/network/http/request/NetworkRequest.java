/*
 * An HttpRequest that runs synchronously on the calling thread through its own DefaultNetworkStack
 * and hands either the response or an HttpException to the inner request returned by getRequest().
 */
package com.lorvelix.network.http.request;

import com.lorvelix.utils.LogUtil;

public class NetworkRequest<T> extends HttpRequest<T> {
    private static final String TAG3 = NetworkRequest.class.getSimpleName();

    private NetworkStack network;

    public NetworkRequest() {
        network = new DefaultNetworkStack();
    }

    @Override
    public void execute() {
        try {
            // Perform the network request.
            HttpResponse2 networkResponse = network.performRequest(this);
            // The parsed response is delivered only if performRequest returned without throwing.
            deliverResponse(networkResponse);
        } catch (HttpException exception) {
            exception.printStackTrace();
            deliverError(exception);
        } catch (Throwable e1) {
            // Any other throwable, including runtime errors and Errors, is wrapped with code 1005,
            // so the inner request always receives an HttpException.
            e1.printStackTrace();
            deliverError(new HttpException(1005, e1));
        }
    }

    protected void deliverResponse(HttpResponse2 response) {
        LogUtil.verbose("REQUEST_DEBUG", "doDeliveryResponse:" + response.data);
        getRequest().endRequest(response);
    }

    protected void deliverError(HttpException error) {
        getRequest().parseNetworkError(error);
    }
}
