/*
 * Stores four profile strings for the current user when a profile-update reply arrives, reloads
 * CurrentUser's info from storage and hands the parsed reply to the listener.
 * UserRequester.updateUserProfile fills value1 to value4 with vocation, hometown, company and
 * education. Bio is sent to the server but not stored here.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.UpdateUserResp;

import qd.protocol.messages.qd_mailer;

class UpdateProfileCallback extends RequestCallback{
    final UserRequester owner;
    final ResultCallback listener;
    final String value1;
    final String value2;
    final String value3;
    final String value4;

    UpdateProfileCallback(UserRequester owner,
                          long seqId,
                          ResultCallback listener,
                          String value1,
                          String value2,
                          String value3,
                          String value4)
    {
        super(seqId);
        this.owner = owner;
        this.listener = listener;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
    }

    @Override
    public void onResp(Object resp) {
        UpdateUserResp r = new UpdateUserResp((qd_mailer)resp);
        // Storage is written before refreshUserInfo, so the reload picks up the new values.
        UserInfo.updateInfo(CurrentUser.getUser().jid, value1, value2, value3, value4);
        CurrentUser.refreshUserInfo();
        if (listener != null){
            listener.onResp(r);
        }
    }

    @Override
    public void onTimeout() {
        // A timeout is reported as onError(null), whereas several sibling callbacks pass -1.
        if (listener != null){
            listener.onError(null);
        }
    }

    @Override
    public void onError(Object resp) {
        if (listener != null){
            listener.onError(resp);
        }
    }
}
