/*
 * Fetches the QR code template with a GET to QRcode/template/ on the app server. The request is
 * marked not-auth, so the URL gets no pt/dt/av query and the reply is passed on without the
 * result=ok check.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.ServerUrls;

public class QrTemplateRequest extends BaseRequest {

    public QrTemplateRequest() {
        setRequestUrl(ServerUrls.getAppUrl());
    }

    public void fetchTemplate(RequestListener2 requestListener) {
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setRequestUrlPrefix("QRcode/template/");
        setNotAuthRequest(true);
        setOnNetworkListener(requestListener);
        SimpleHttpClient.getInstance().execute(this);
    }
}
