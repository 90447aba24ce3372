/*
 * Handles the result of the second step of a queued upload, the asynchronous PUT of the file to
 * the location from the first step. Success tells UploadManager that the head is done, which
 * deletes its row and starts the next task. Failure goes to onUploadFailed for a retry. Both
 * outcomes are also written to the log file with the source path.
 */
package com.lorvelix.upload;

import com.lorvelix.task.TaskCallback;
import com.lorvelix.utils.LogFileWriter;
import com.lorvelix.utils.LogUtil;

class UploadPutCallback implements TaskCallback {
    final UploadTask task;

    UploadPutCallback(UploadTask task) {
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
        onTaskSuccess((String) data);
    }

    public void onTaskSuccess(String objectId) {
        LogUtil.verbose(UploadTask.TAG, ">>>>> upload res suc:" + task.model.fileName);
        LogFileWriter.writeLog( "[async upload put Location]" + ":" + "onTaskSuccess" + ":"
                + task.model.sourcePath);
        UploadManager.getInstance().onUploadComplete();
    }

    public void onTaskFailed(Void data) {
        LogUtil.verbose(UploadTask.TAG, ">>>>> upload res failed:" + task.model.fileName);
        LogFileWriter.writeLog( "[async upload put Location]" + ":" + "onTaskFailed" + ":"
                + task.model.sourcePath);
        UploadManager.getInstance().onUploadFailed(task);
    }
}
