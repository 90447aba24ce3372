/*
 * Handles the reply to UserRequester.getUserById. A zero return code saves the fetched user
 * locally, reloads CurrentUser's info when the requested jid is the current user's, clears that
 * user's info-sync flag and passes the raw reply object to the listener. A bad or missing code
 * gives onError(null); a timeout reports nothing.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UpdateFlag;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.GetUserResp;

import qd.protocol.messages.qd_mailer;

class UserInfoCallback extends RequestCallback{
    final UserRequester owner;
    final String jid;
    final ResultCallback listener;

    UserInfoCallback(UserRequester owner, long seqId, String jid, ResultCallback listener) {
        super(seqId);
        this.owner = owner;
        this.jid = jid;
        this.listener = listener;
    }

    @Override
    public void onResp(Object resp) {
        GetUserResp r = new GetUserResp((qd_mailer)resp);
        // ret is boxed and may be null, which is treated as failure.
        if (r.ret != null && r.ret==0){
            UserInfo.saveOrUpdate(r);
            // The requested jid, not the reply's, decides whether CurrentUser must reload.
            if (jid.equals(CurrentUser.getUser().jid)){
                CurrentUser.refreshUserInfo();
            }
            UpdateFlag.updateInfoSync(r.mJid, false);
            if (listener != null){
                listener.onResp(resp);
            }
        }else{
            if (listener != null){
                listener.onError(null);
            }
        }
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onError(Object resp) {
        if (listener != null){
            listener.onError(resp);
        }
    }
}
