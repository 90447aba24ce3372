package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.group.GroupRequester;

class ChatBgUploadCallback implements ResultCallback {

    ChatBgClipActivity activity;
    String path;
    String fileName;

    ChatBgUploadCallback(ChatBgClipActivity paramChatBgClipActivity, String paramString, String paramString2)
    {
        activity = paramChatBgClipActivity;
        fileName = paramString;
        path = paramString2;
    }

    /**
     * When the upload succeeds, calls fetchGroupByKey with the activity's jid and isSingle plus
     * the uploaded file's name; the local path goes back to the background screen.
     */
    @Override
    public void onResp(Object o)
    {
        GroupRequester.getInstance().fetchGroupByKey(activity.jid, activity.isSingle, fileName, new ChatBgResultCallback(this));
    }

    /**
     * Errors and cancels do nothing here, so no result callback is started.
     */
    @Override
    public void onError(Object o)
    {
    }

    @Override
    public void onCancel()
    {
    }
}
