/*
 * Applies a chat-background change once the server accepts it. The string kept from the request is
 * written to the current user's stored info and to CurrentUser's cached info, then the listener
 * gets the parsed reply. Failures reach the listener as the server code, as -1 for a timeout, or
 * as the request error object.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.UpdateUserResp;

import qd.protocol.messages.qd_mailer;

class UpdateBackgroundCallback extends RequestCallback{
    final UserRequester owner;
    final ResultCallback listener;
    final String background;

    UpdateBackgroundCallback(UserRequester owner, long seqId, ResultCallback listener, String background) {
        super(seqId);
        this.owner = owner;
        this.listener = listener;
        this.background = background;
    }

    @Override
    public void onResp(Object resp) {
        UpdateUserResp r = new UpdateUserResp((qd_mailer)resp);
        // Local state changes only on ret 0, so a rejected background never appears locally.
        if (r.ret == 0){
            UserInfo.updateBlackground(CurrentUser.getUser().jid, background);
            CurrentUser.getUserInfo().background = background;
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
