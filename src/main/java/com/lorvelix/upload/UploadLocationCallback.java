/*
 * Handles the result of the first step of a queued upload, the request for an upload location. A
 * successful result is parsed as JSON and its upload_url is passed to UploadTask.uploadToLocation.
 * A failed request or unparsable JSON goes to UploadManager.onUploadFailed, which retries the head
 * of the queue or drops it.
 */
package com.lorvelix.upload;

import com.lorvelix.task.TaskCallback;
import com.lorvelix.utils.LogFileWriter;
import com.lorvelix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UploadLocationCallback implements TaskCallback {

    final UploadTask task;

    UploadLocationCallback(UploadTask task) {
        this.task = task;
    }

    // forward to the typed handlers below
    @Override
    public void onTaskFailed(Object data) {
        // Void has no instances, so this cast succeeds only when data is null.
        onTaskFailed((Void) data);
    }

    @Override
    public void onTaskSuccess(Object data) {
        // The location must arrive as a String; any other type throws ClassCastException here.
        onTaskSuccess((String) data);
    }

    public void onTaskSuccess(String location) {
        LogUtil.verbose(UploadTask.TAG, "onTaskSuccess >>> location:" + location);
        LogFileWriter.writeLog( "[async upload get Location]" + ":" + "onTaskSuccess" + ":"
                + task.model.sourcePath);

        try {
            JSONObject jsonObject = new JSONObject(location);
            // A response without upload_url throws JSONException and is treated as a failed
            // upload.
            String putLocation = jsonObject.getString("upload_url");
            task.uploadToLocation(putLocation);
        } catch (JSONException e) {
            e.printStackTrace();
            UploadManager.getInstance().onUploadFailed(task);
        }
    }

    public void onTaskFailed(Void data) {
        LogUtil.verbose(UploadTask.TAG, "onTaskFailed");
        LogFileWriter.writeLog( "[async upload get Location]" + ":" + "onTaskFailed" + ":"
                + task.model.sourcePath);
        UploadManager.getInstance().onUploadFailed(task);
    }
}
