/*
 * Stores four integer user settings locally when the reply to UserRequester.updateUserFlags
 * arrives, reloads CurrentUser's info, and hands the listener the parsed reply. In order, the
 * values are star, receive_notification, hide_human_nearby and obscure_mode, as that method passes
 * them.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.UpdateUserResp;

import qd.protocol.messages.qd_mailer;

class UpdateUserIntCallback extends RequestCallback{
    final UserRequester owner;
    final ResultCallback listener;
    final int value1;
    final int value2;
    final int value3;
    final int value4;

    UpdateUserIntCallback(UserRequester owner,
                          long seqId,
                          ResultCallback listener,
                          int value1, int value2, int value3, int value4)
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
        // The values are written for every reply that arrives; the listener finds the return code
        // inside r.
        UserInfo.updateInfo(CurrentUser.getUser().jid, value1, value2, value3, value4);
        CurrentUser.refreshUserInfo();
        if (listener != null){
            listener.onResp(r);
        }
    }

    @Override
    public void onTimeout() {
        // A timeout gives onError(null) rather than -1.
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
