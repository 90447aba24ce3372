/*
 * Completes a password change sent by UserRequester.updatePassword. On a zero return code, the new
 * password is stored in the user row and in the in-memory current user before the listener hears
 * of success. A rejection gives the listener the server code, a request error gives it null, and a
 * timeout reports nothing.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.User;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.UpdateUserPwdResp;

import qd.protocol.messages.qd_mailer;

class PasswordChangeCallback extends RequestCallback{
    final UserRequester owner;
    final ResultCallback listener;
    /**
     * This is the new password carried from the request, so it is stored only after the server
     * accepts it.
     */
    final String password;

    PasswordChangeCallback(UserRequester owner, long seqId, String password, ResultCallback listener) {
        super(seqId);
        this.owner = owner;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public void onResp(Object resp) {
        UpdateUserPwdResp r = new UpdateUserPwdResp((qd_mailer)resp);
        if (r.ret == 0){
            User.updateUserPwd(CurrentUser.getUser().rowid, password);
            CurrentUser.getUser().pwd = password;
            if (listener != null){
                listener.onResp(null);
            }
        }else{
            if (listener != null){
                listener.onError(r.ret);
            }
        }
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onError(Object resp) {
        if (listener != null){
            listener.onError(null);
        }
    }
}
