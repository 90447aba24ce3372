/*
 * Handles the reply carrying one user's profile. On ret 0 it stores the profile, refreshes the
 * current user if the jid is theirs and reads the stored row back. It then puts that row in the
 * user cache, hands it to the listener and finally updates that member in the group cache.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.protocol.model.GetUserResp;

import qd.protocol.messages.qd_mailer;

class GetUserCallback extends RequestCallback {
    final UserRequester owner;
    final ResultCallback listener;


    GetUserCallback(UserRequester owner, long timer, ResultCallback listener) {
        super(timer);

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onResp(Object msg) {
        GetUserResp resp = new GetUserResp((qd_mailer) msg);
        if (resp.ret == 0) {
            //save to db
            UserInfo info = UserInfo.convert(resp);
            // Saved from the raw reply; the converted copy above is used only for its jid.
            UserInfo.saveOrUpdate(resp);
            if (info.jid.equals(CurrentUser.getUser().jid)) {
                CurrentUser.refreshUserInfo();
            }

            // The listener receives the row as read back from the database, not the converted
            // reply.
            UserInfo ui = UserInfo.queryUserInfoByJid(info.jid);
            UserInfoCache.getInstance().saveUserInfo(ui);
            if (listener != null) {
                listener.onResp(ui);
            }
            GroupInfoCache.getInstance().updateMemberInfo(ui);
        }else{
            if (listener != null) {
                listener.onError(null);
            }
        }
    }

    /**
     * Unlike the other failure paths, a transport error passes the original error object through.
     */
    @Override
    public void onError(Object err) {
        if (listener != null) {
            listener.onError(err);
        }
    }
}
