package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.qdhuoxing.R;

/**
 * The commented image went out as a new message: the screen moves on (see onImageSent); a failure is told.
 */
class SendCallback implements ResultCallback {
    final ImageSingleCommentActivity activity;

    SendCallback(ImageSingleCommentActivity activity) {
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
