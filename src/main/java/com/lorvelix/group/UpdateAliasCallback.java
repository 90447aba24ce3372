/*
 * Handles the reply to renaming a buddy. On ret 0 the new alias is written to the user table, to
 * the cached user entry and to the name of that jid's mailbox entry, and then success is reported.
 * Other rets, timeouts and transport errors produce an error with null.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.protocol.model.UpdateBuddyResp;

import qd.protocol.messages.qd_mailer;

class UpdateAliasCallback extends RequestCallback {
    final UserRequester owner;
    final ResultCallback listener;
    final String jid;
    final String alias;

    UpdateAliasCallback(UserRequester owner, long timer, ResultCallback listener, String jid, String alias) {
        super(timer);
        this.owner = owner;
        this.listener = listener;
        this.jid = jid;
        this.alias = alias;
    }

    @Override
    public void onTimeout() {
        if (listener != null) {
            listener.onError(null);
        }
    }

    @Override
    public void onResp(Object msg) {
        UpdateBuddyResp resp = new UpdateBuddyResp((qd_mailer) msg);
        if (resp.ret == 0) {
            UserInfo.updateAlias(jid, alias);
            // The alias is set in place on the object the cache returns.
            UserInfoCache.getInstance().getUserInfo(jid, true).alias = alias;

            // ApproveBuddyCallback saves the mailbox entry for a jid with this same 0, so that
            // entry's name follows the alias.
            MailBox.updateName(jid, 0, alias);

            if (listener != null) {
                listener.onResp(null);
            }
        } else {
            if (listener != null) {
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
