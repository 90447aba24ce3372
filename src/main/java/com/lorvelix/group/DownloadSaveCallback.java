/*
 * Completes a DownloadManager download started by MediaManager.loadMessageFile. On success it
 * writes the response bytes into the cache directory given by cacheType and cacheKey and reports
 * fileName to the listener. On failure it either lets DownloadManager retry or reports an error,
 * so the listener hears nothing while a retry is in progress.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.task.download.DownloadManager;
import com.lorvelix.task.download.DownloadTask;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;

/**
 * 利用DownloadManager到服务器下载文件/图片,并且进行本地缓存
 */
class DownloadSaveCallback implements RequestListener2 {
    final MediaManager outer;
    final ResultCallback listener;
    final int cacheType;
    final String cacheKey;
    final String fileName;

    DownloadSaveCallback(MediaManager outer, ResultCallback listener, int cacheType, String cacheKey, String fileName) {
        this.outer = outer;
        this.listener = listener;
        this.cacheType = cacheType;
        this.cacheKey = cacheKey;
        this.fileName = fileName;
    }

    @Override
    public void onRequestError(BaseRequest request) {
        LogUtil.verbose(MediaManager.LOG_TAG, "onRequestError error");
        DownloadTask task = DownloadManager.getInstance().getCurrentTask();
        if (task != null) {
            // The retry decision reads the manager's current task, not the request passed in.
            if (task.retrying) {
                DownloadManager.getInstance().retryIfNeeded(task);
            } else if (listener != null) {
                listener.onError(null);
            }
        } else if (listener != null){
            listener.onError(null);
        }
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        LogUtil.verbose(MediaManager.LOG_TAG, "onRequestDone success");
        byte data[] = request.getResponseBytes();
        // The file is saved before the listener is told, and it goes to the same path that
        // loadMessageFile checks, so the next load is a cache hit.
        FileUtils.saveFile(FileUtils.getCacheDir(cacheType, cacheKey), fileName, data);
        if (listener != null) {
            listener.onResp(fileName);
        }
    }
}
