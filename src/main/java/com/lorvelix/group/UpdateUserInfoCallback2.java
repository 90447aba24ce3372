/*
 * Handles the reply to changing one field of the current user's profile, where type selects the
 * field and value holds its new content. On any reply it writes the field locally, refreshes the
 * current user and passes the decoded UpdateUserResp to the listener. Timeouts produce an error
 * with null, and transport errors pass the error on.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.UpdateUserResp;

import qd.protocol.messages.qd_mailer;

class UpdateUserInfoCallback2 extends RequestCallback {
    final UserRequester owner;
    final ResultCallback listener;
    final int type;
    final String value;

    UpdateUserInfoCallback2(UserRequester owner, long timer, ResultCallback listener, int type, String value) {
        super(timer);

        this.owner = owner;
        this.listener = listener;
        this.type = type;
        this.value = value;
    }

    @Override
    public void onTimeout() {
        if (listener != null) {
            listener.onError(null);
        }
    }

    @Override
    public void onResp(Object msg) {
        UpdateUserResp resp = new UpdateUserResp((qd_mailer) msg);
        // Applied without checking ret; the listener receives the whole reply and can read its
        // ret.
        UserInfo.updateInfo(CurrentUser.getUser().jid, type, value);
        CurrentUser.refreshUserInfo();
        if (listener != null) {
            listener.onResp(resp);
        }
    }

    @Override
    public void onError(Object err) {
        if (listener != null) {
            listener.onError(err);
        }
    }
}
