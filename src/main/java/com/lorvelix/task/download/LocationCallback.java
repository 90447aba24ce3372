/*
 * Routes the location lookup result back to its DownloadTask: success starts the file download at
 * the returned location, and failure goes to DownloadManager.
 */
package com.lorvelix.task.download;

import com.lorvelix.task.TaskCallback;
import com.lorvelix.utils.LogFileWriter;

class LocationCallback implements TaskCallback<String, Void> {

    final DownloadTask task;

    LocationCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onTaskSuccess(String result) {
        LogFileWriter.writeLog("[sync download get Location]:onTaskSuccess:" + task.request.name);

        //callback success
        task.downloadTo(result);
    }

    @Override
    public void onTaskFailed(Void v) {
        //retry / callback fail
        LogFileWriter.writeLog("[sync download get Location]:onTaskFailed:" + task.request.name);
        // Passes this task, not currentTask, so the retry applies to the download that failed.
        DownloadManager.getInstance().handleResult(task);
    }
}
