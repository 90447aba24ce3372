/*
 * Handles the reply to disliking several buddies at once, decoding it with the same AddDislikeResp
 * type as a single dislike. On ret 0 it asks the owner to fetch the dislike list again without a
 * listener, deletes the jids' buddy rows from UserInfo and reports success.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.protocol.model.AddDislikeResp;

import java.util.List;

import qd.protocol.messages.qd_mailer;

class RemoveDislikedBuddiesCallback extends RequestCallback {
    final UserRequester owner;
    final List jids;
    final ResultCallback listener;

    RemoveDislikedBuddiesCallback(UserRequester owner, long timer, List jids, ResultCallback listener) {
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
        AddDislikeResp resp = new AddDislikeResp((qd_mailer) msg);
        if(resp.ret == 0){
            // With null passed, no listener hears the result of this fetch.
            owner.getDislikes(null);
            UserInfo.deleteBuddys(jids);
            if (listener != null) {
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
