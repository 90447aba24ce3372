package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.qdhuoxing.R;

/**
 * The comment was added to the group chat image: the screen moves on (see onImageSent); a failure is told.
 */
class GroupCommentCallback implements ResultCallback {
    final ImageSingleCommentActivity activity;

    GroupCommentCallback(ImageSingleCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object respInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onImageSent();
            }
        });
    }

    @Override
    public void onError(Object errInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showToast(R.string.comment_failed);
            }
        });
    }

    @Override
    public void onCancel() {
    }
}
