/*
 * Updates a mailbox avatar once user info arrives for jid. It stores the avatar, then notifies
 * with the jid so observers refresh. Errors and cancels are ignored.
 */
package com.lorvelix.message;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.UserInfo;

final class MailBoxAvatarCallback implements ResultCallback {
    final String jid;

    MailBoxAvatarCallback(String jid) {
        this.jid = jid;
    }

    @Override
    public void onResp(Object respInfo) {
        // respInfo must be a UserInfo, or the cast throws ClassCastException.
        UserInfo userInfo = (UserInfo) respInfo;
        MailBox.updateAvatar(jid, 0, userInfo.avatar);
        // 通知更新
        NotifierRegistry.getInstance().notifier264.sendNotify(this.jid);
    }

    @Override
    public void onError(Object errInfo) {
    }

    @Override
    public void onCancel() {
    }
}
