/*
 * Reports the outcome of a user update without touching local data; UserRequester.updateBio uses
 * it. Success gives the listener null, and a non-zero return code or a timeout gives
 * onError(null), so only request errors carry a payload.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.UpdateUserResp;

import qd.protocol.messages.qd_mailer;

class UpdateUserCallback extends RequestCallback{
    final UserRequester owner;
    final ResultCallback listener;

    UpdateUserCallback(UserRequester owner, long seqId, ResultCallback listener) {
        super(seqId);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResp(Object resp) {
        UpdateUserResp r = new UpdateUserResp((qd_mailer)resp);
        if (r.ret == 0){
            if (listener != null){
                listener.onResp(null);
            }
        }else{
            // The server code is dropped here, so the listener cannot tell a rejection from a
            // timeout.
            if (listener != null){
                listener.onError(null);
            }
        }
    }

    @Override
    public void onTimeout() {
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
