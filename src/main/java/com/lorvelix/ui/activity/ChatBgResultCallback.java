package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class ChatBgResultCallback implements ResultCallback {

    ChatBgUploadCallback uploadCallback;

    ChatBgResultCallback(ChatBgUploadCallback paramChatBgClipActivity4)
    {
        uploadCallback = paramChatBgClipActivity4;
    }

    /**
     * Each outcome is posted to the activity's mHandler. On success, nothing is posted when
     * mHandler is null.
     */
    @Override
    public void onResp(Object paramObject)
    {
        if (uploadCallback.activity.mHandler != null)
            uploadCallback.activity.mHandler.post(new ProfileBackgroundRunnable(this));
    }

    @Override
    public void onError(Object paramObject)
    {
        uploadCallback.activity.mHandler.post(new ProfileBgFailedRunnable(this));
    }

    @Override
    public void onCancel()
    {
        uploadCallback.activity.mHandler.post(new DismissProgressRunnable2(this));
    }

}
