/*
 * Stores new profile labels once the server returns zero, first in the database and then in
 * CurrentUser's cached info, and then passes the parsed reply on. The labels string is the JSON
 * text UserRequester.updateLabels both sent and handed here, so the local and server copies match.
 * Errors give the server code, -1 on timeout, or the error object.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.UpdateUserResp;

import qd.protocol.messages.qd_mailer;

class UpdateLabelsCallback extends RequestCallback{
    final UserRequester owner;
    final ResultCallback listener;
    final String labels;

    UpdateLabelsCallback(UserRequester owner, long seqId, ResultCallback listener, String labels) {
        super(seqId);
        this.owner = owner;
        this.listener = listener;
        this.labels = labels;
    }

    @Override
    public void onResp(Object resp) {
        UpdateUserResp r = new UpdateUserResp((qd_mailer)resp);
        if (r.ret == 0){
            // The database write comes first; the in-memory field then serves readers without a
            // reload.
            UserInfo.updateLabels(CurrentUser.getUser().jid, labels);
            CurrentUser.getUserInfo().lables = labels;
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
