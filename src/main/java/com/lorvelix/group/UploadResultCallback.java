/*
 * Final step of ImageUploadCallback's fetch: the downloaded bytes go to its resultListener via
 * onResp, and a failure goes via onError(null).
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.data.BaseRequest;

class UploadResultCallback implements RequestListener2 {
    final ImageUploadCallback callback;

    UploadResultCallback(ImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRequestError(BaseRequest request) {
        // A null resultListener makes both outcomes silent.
        if(callback.resultListener != null) {
            callback.resultListener.onError(null);
        }
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        if(callback.resultListener != null) {
            callback.resultListener.onResp(request.getResponseBytes());
        }
    }
}
