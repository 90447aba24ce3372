/*
 * Commits a full profile edit. The UserInfo built by the caller of UserRequester.updateUserInfo is
 * held until the server returns 0. Then it is saved locally and CurrentUser's info is reloaded
 * before the listener gets the parsed reply. Errors pass the server code, -1 for a timeout, or the
 * error object.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.UpdateUserResp;

import qd.protocol.messages.qd_mailer;

class UpdateUserInfoCallback extends RequestCallback{
    final UserRequester owner;
    final ResultCallback listener;
    /**
     * The object is held by reference, so changes the caller makes to it before the reply arrives
     * are what get saved.
     */
    final UserInfo info;

    UpdateUserInfoCallback(UserRequester owner, long seqId, ResultCallback listener, UserInfo info) {
        super(seqId);
        this.owner = owner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onResp(Object resp) {
        UpdateUserResp r = new UpdateUserResp((qd_mailer)resp);
        if (r.ret == 0){
            UserInfo.saveOrUpdate(info);
            CurrentUser.refreshUserInfo();
            if (listener != null){
                listener.onResp(r);
            }
        }else{
            if (listener != null){
                listener.onError(r.ret);
            }
        }
    }

    @Override
    public void onTimeout() {
        if (listener != null){
            listener.onError(-1);
        }
    }

    @Override
    public void onError(Object resp) {
        if (listener != null){
            listener.onError(resp);
        }
    }
}
