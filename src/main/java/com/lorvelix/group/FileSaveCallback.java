/*
 * Completes an album download started by MediaManager.loadAlbumFile. The response bytes are saved
 * under fileName in the album directory, the same place loadAlbumFile checks for a cached copy.
 * The listener then gets onResp(null), the same result as a cache hit.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.task.download.DownloadManager;
import com.lorvelix.task.download.DownloadTask;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;

class FileSaveCallback implements RequestListener2 {

    final MediaManager outer;

    final String fileName;

    final ResultCallback listener;

    FileSaveCallback(MediaManager outer, String fileName, ResultCallback listener) {
        this.outer = outer;
        this.fileName = fileName;

        this.listener = listener;
    }
    
    @Override
    public void onRequestError(BaseRequest request) {
        // A failure triggers a retry when the current task is retrying; otherwise the listener is
        // sent the error.
        LogUtil.verbose(MediaManager.LOG_TAG, "onRequestError error");
        DownloadTask task = DownloadManager.getInstance().getCurrentTask();
        if(task != null && task.retrying) {
            DownloadManager.getInstance().retryIfNeeded(task);
        } else {
            // The listener is called without a null check here and in onRequestDone, so it must be
            // non-null. The retry decision reads the manager's current task, not the request
            // passed in.
            listener.onError(null);
        }
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        LogUtil.verbose(MediaManager.LOG_TAG, "onRequestDone success");
        byte data[] = request.getResponseBytes();
        FileUtils.saveFile(FileUtils.getAlbumDir(), fileName, data);
        listener.onResp(null);
    }
}
