/*
 * Handles the reply to leaving a group. On ret 0 the cached and stored group are set to stat 3,
 * its messages and mailbox entry are deleted, listeners get the group id and the caller gets
 * onResp(null). Every failure reaches the caller as onError(null).
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.protocol.model.GroupQuitResp;

import qd.protocol.messages.qd_mailer;

class GroupQuitCallback extends RequestCallback {
    final GroupMessageEngine service;
    final ResultCallback callback;
    final long groupId;
    
    GroupQuitCallback(GroupMessageEngine service, long timeoutMillis,
            ResultCallback callback, long groupId) {
        super(timeoutMillis);
        this.service = service;
        this.callback = callback;
        this.groupId = groupId;
    }

    @Override
    public void onTimeout() {
        if (null != callback) {
            callback.onError(null);
        }
    }

    @Override
    public void onResp(Object obj) {
        GroupQuitResp resp = new GroupQuitResp((qd_mailer) obj);
        if (0 == resp.ret) {
            // The result of getGroup is used at once, so this path expects the group to be found.
            GroupInfoCache.getInstance().getGroup(groupId, true).stat = 3;
            GroupInfo.updateGState(groupId, 3);
            QdGroupMsg.deleteMsgByGid(groupId);
            MailBox.deleteMailBox(String.valueOf(groupId), 1);
            // Listeners are notified after the local deletes, so they see the group already
            // emptied.
            NotifierRegistry.getInstance().notifier263.sendNotify(groupId);
            if (null != callback) {
                callback.onResp(null);
            }
        } else {
            if (null != callback) {
                callback.onError(null);
            }
        }
    }

    @Override
    public void onError(Object obj) {
        if (null != callback) {
            callback.onError(null);
        }
    }
}
