/*
 * Two-step fetch used by MediaManager.downloadFile. The BoxFileRequest first resolves a URL, and
 * on success the same request object downloads that URL. Progress goes to errorListener, and the
 * final bytes or error reach resultListener through UploadResultCallback.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BoxFileRequest;
import com.lorvelix.task.TaskCallback;

class ImageUploadCallback implements TaskCallback<String, Void>{
    final MediaManager outer;

    final BoxFileRequest request;

    final ProgressListener errorListener;

    final ResultCallback resultListener;

    ImageUploadCallback(MediaManager outer, BoxFileRequest request, ProgressListener errorListener,
                        ResultCallback resultListener) {
        this.outer = outer;
        this.request = request;
        this.errorListener = errorListener;
        this.resultListener = resultListener;
    }

    @Override
    public void onTaskFailed(Void data) {
        handleUploadFailure(data);
    }

    @Override
    public void onTaskSuccess(String result) {
        handleUploadUrl(result);
    }

    public void handleUploadUrl(String url) {
        // UploadResultCallback keeps a reference to this object so it can read resultListener when
        // the download ends.
        request.downloadFile(url, true, errorListener, new UploadResultCallback(this));
    }

    public void handleUploadFailure(Void data) {

    }
}
