/*
 * Handles the reply to removing users from the dislike list. On ret 0 the listed jids are deleted
 * from the local black-user table and success is reported. Any other ret or transport error
 * becomes an error with null, and timeouts are ignored.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.BlackUserInfo;
import com.lorvelix.protocol.model.DeleteDislikeResp;

import java.util.List;

import qd.protocol.messages.qd_mailer;

class DeleteDislikeCallback extends RequestCallback {
    final UserRequester owner;
    final List jids;
    final ResultCallback listener;


    DeleteDislikeCallback(UserRequester owner, long timer, List jids, ResultCallback listener) {
        super(timer);

        this.owner = owner;
        this.jids = jids;
        this.listener = listener;
    }

    @Override
    public void onTimeout() {
        //do nothing
    }

    @Override
    public void onResp(Object msg) {
        DeleteDislikeResp resp = new DeleteDislikeResp((qd_mailer) msg);
        if(resp.ret == 0){
            // Local rows are removed only after the server has accepted the change.
            BlackUserInfo.deleteBlackUsers(jids);

            if(listener!=null)
            {
                listener.onResp(null);
            }
        }else{
            if(listener!=null)
            {
                listener.onError(null);
            }
        }
    }

    @Override
    public void onError(Object err) {
        if (listener != null) {
            listener.onError(null);
        }
    }
}
