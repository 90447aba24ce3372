/*
 * Handles the reply to deleting one or more buddies. On ret 0 each jid is demoted in the in-memory
 * user cache and flagged as not a buddy in the database, and then the buddy operation rows for all
 * of them are deleted. The listener hears of success before the buddy-delete notification is
 * broadcast; any failure, including a timeout, reaches it as an error with null.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.OperBuddy;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.protocol.model.DeleteBuddyResp;

import java.util.List;

import qd.protocol.messages.qd_mailer;

class DeleteBuddyCallback extends RequestCallback {
    final UserRequester owner;
    final ResultCallback listener;
    final List jids;


    DeleteBuddyCallback(UserRequester owner, long timer, ResultCallback listener, List jids) {
        super(timer);

        this.owner = owner;
        this.listener = listener;
        this.jids = jids;
    }

    @Override
    public void onTimeout() {
        if (listener != null) {
            listener.onError(null);
        }
    }

    @Override
    public void onResp(Object msg) {
        DeleteBuddyResp resp = new DeleteBuddyResp((qd_mailer) msg);
        if (resp.ret == 0) {
            // Each element is cast to String, so the list must hold only jid strings; an empty
            // list goes straight to the bulk delete.
            for (int i= 0; i < jids.size(); i++) {
                UserInfoCache.getInstance().demoteBuddy((String) jids.get(i));
                UserInfo.updateIsBuddy((String) jids.get(i), false);
            }
            OperBuddy.deleteBuddys(jids);

            if (listener != null) {
                listener.onResp(null);
            }
            NotifierRegistry.getInstance().buddyDeleteNotifier.sendNotify();
        } else if (listener != null) {
            listener.onError(null);
        }
    }

    @Override
    public void onError(Object err) {
        if (listener != null) {
            listener.onError(null);
        }
    }

}
