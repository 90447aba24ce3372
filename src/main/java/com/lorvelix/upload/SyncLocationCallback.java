/*
 * Handles the response to the synchronous location request sent by UploadTask.requestSyncLocation.
 * On success it parses the response location as JSON and passes its upload_url to
 * UploadTask.uploadToLocationSync. A request error or unparsable JSON is reported through the
 * task's ResultCallback, if one is set.
 */
package com.lorvelix.upload;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SyncLocationCallback implements RequestListener2 {

    final UploadTask task;

    SyncLocationCallback(UploadTask task) {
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
        LogUtil.verbose(UploadTask.TAG,
                "onRequestDone >>> sync upload location:" + req.getSyncUploadResponseLocation());
        try {
            JSONObject jsonObject = new JSONObject(req.getSyncUploadResponseLocation());
            // getString throws JSONException when upload_url is missing, so such a response takes
            // the error path below.
            String putLocation = jsonObject.getString("upload_url");
            task.uploadToLocationSync(putLocation);
        } catch (JSONException e) {
            e.printStackTrace();
            if (task.callback != null) {
                task.callback.onError(req.getErrorMsg());
            }
        }
    }
}
