/*
 * Receives the result of the avatar upload through NetCallback and passes it to typed handlers. On
 * success it sets the current user's avatar to the new value, refreshes the current user and tells
 * the listener. On failure the listener gets an error with null, and a line is written to the log
 * file.
 */
package com.lorvelix.group;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.network.http.data.result.UserPropertyResult;
import com.lorvelix.utils.LogFileWriter;
import com.lorvelix.utils.LogUtil;

class UpdateAvatarCallback implements NetCallback {
    final UserRequester owner;
    final String localAvatar;
    final String avatar;
    final ResultCallback listener;

    UpdateAvatarCallback(UserRequester owner, String localAvatar, String avatar, ResultCallback listener) {
        this.owner = owner;
        this.localAvatar = localAvatar;
        this.avatar = avatar;
        this.listener = listener;
    }

    @Override
    public void onFailed(Object info) {
        // The info is cast to String, so failure info of any other type throws ClassCastException
        // here.
        onFailed((String) info);
    }

    @Override
    public void onSuccess(Object result) {
        onSucceeded((UserPropertyResult) result);
    }

    public void onSucceeded(UserPropertyResult result) {
        // Logs under UserRequester's tag, so the line sits with the other requester logs.
        LogUtil.verbose(UserRequester.TAG, "update local avatar:" + localAvatar + ", avatar: " + avatar + " succ.");
        UserInfo.updateAvatar(CurrentUser.getUser().jid, null, avatar);
        CurrentUser.refreshUserInfo();
        if (listener != null) {
            listener.onResp(null);
        }
    }


    public void onFailed(String err) {
        if (listener != null) {
            listener.onError(null);
        }
        LogFileWriter.writeLog("update avatar failed.");
    }

}
