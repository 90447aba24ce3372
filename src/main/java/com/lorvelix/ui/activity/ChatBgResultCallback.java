/*
 * Receives the result of the fetchGroupByKey call that ChatBgUploadCallback makes after an upload
 * succeeds, and posts a runnable for each outcome on the ChatBgClipActivity's mHandler.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class ChatBgResultCallback implements ResultCallback {

    ChatBgUploadCallback uploadCallback;

    ChatBgResultCallback(ChatBgUploadCallback uploadCallback)
    {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onResp(Object result)
    {
        // Only the success path checks mHandler for null before posting.
        if (uploadCallback.activity.mHandler != null)
            uploadCallback.activity.mHandler.post(new ProfileBackgroundRunnable(this));
    }

    @Override
    public void onError(Object error)
    {
        uploadCallback.activity.mHandler.post(new ProfileBgFailedRunnable(this));
    }

    @Override
    public void onCancel()
    {
        // Cancel posts DismissProgressRunnable2 rather than the failure runnable.
        uploadCallback.activity.mHandler.post(new DismissProgressRunnable2(this));
    }

}
