/*
 * Completion callback for ThumbnailTask's upload: a response moves the chain on, an error reports
 * to the listener and stops it, and cancel runs no further task.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.group.ShareManager.ThumbnailTask;

class ThumbnailUploadCallback implements ResultCallback {

    private final ThumbnailTask owner;

    ThumbnailUploadCallback(ThumbnailTask thumbnailTask) {
        owner = thumbnailTask;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onResp(Object object) {
        owner.chain.runNext();
    }

    @Override
    public void onError(Object object) {
        owner.chain.listener.onError("error in UploadThumbnalTask");
    }

}
