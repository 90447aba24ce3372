/*
 * Handles the reply to a buddy-list request. When the return code is zero, it rebuilds the local
 * buddy data from the server list, clears the buddy-sync flag and notifies buddy listeners. On a
 * timeout or error, nothing changes locally.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.db.model.UpdateFlag;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.protocol.model.GetBuddyListResp;

import qd.protocol.messages.qd_mailer;

class BuddyListCallback extends RequestCallback{
    final UserRequester owner;

    BuddyListCallback(UserRequester owner, long seqId) {
        super(seqId);
        this.owner = owner;
    }

    @Override
    public void onResp(Object resp) {
        GetBuddyListResp r = new GetBuddyListResp((qd_mailer)resp);
        // ret is boxed and may be absent, so a missing code counts as failure.
        if (r.ret != null && r.ret.intValue()==0) {
            UserInfoCache.getInstance().clear();
            // Buddy marks are reset before the new list is saved, so users no longer on the list
            // lose their mark.
            UserInfo.resetIsBuddy();
            UserInfo.saveOrUpdateQdUserInfoArray(r.buddys);
            UpdateFlag.updateBuddySync(CurrentUser.getUser().jid, false);
            NotifierRegistry.getInstance().buddyNotifier.sendNotify();
        }
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onError(Object resp) {
    }
}
