/*
 * Reports the result of a direct upload to the task's ResultCallback. A finished request counts as
 * success only when its JSON has result equal to "ok". A different value, a missing field
 * (optString gives an empty string) or a request error is reported as an error.
 */
package com.lorvelix.upload;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.data.BaseRequest;

class UploadRequestCallback implements RequestListener2 {

    final UploadTask task;

    UploadRequestCallback(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onRequestError(BaseRequest req) {
        if (task.callback != null) {
            task.callback.onError(req.getErrorMsg());
        }
    }

    @Override
    public void onRequestDone(BaseRequest req) {
        boolean ok = "ok".equals(req.getJsonData().optString("result"));
        if (ok) {
            if (task.callback != null) {
                task.callback.onResp(req.getJsonData());
            }
        } else {
            if (task.callback != null) {
                task.callback.onError(req.getErrorMsg());
            }
        }
    }
}
