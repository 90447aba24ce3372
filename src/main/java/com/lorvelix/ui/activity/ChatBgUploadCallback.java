package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.group.GroupRequester;

class ChatBgUploadCallback implements ResultCallback {

    ChatBgClipActivity activity;
    String path;
    String fileName;

    ChatBgUploadCallback(ChatBgClipActivity activity, String fileName, String path)
    {
        this.activity = activity;
        this.fileName = fileName;
        this.path = path;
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
