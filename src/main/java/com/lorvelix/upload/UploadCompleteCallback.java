/*
 * Ends the synchronous upload path: once putUploadLocationSync finishes, it passes the response
 * JSON or the error message to the task's ResultCallback, and reports nothing when no callback is
 * set.
 */
package com.lorvelix.upload;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.LogUtil;

class UploadCompleteCallback implements RequestListener2 {

    final UploadTask task;

    UploadCompleteCallback(UploadTask task) {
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
        LogUtil.verbose(UploadTask.TAG, "onRequestDone: uploadComplete");
        if (task.callback != null) {
            task.callback.onResp(req.getJsonData());
        }
    }
}
