/*
 * Turns the server's reply for a single group into a GroupInfo, which is stored, cached and handed
 * to the caller. A non-zero ret and a transport error also end in onError(null), so the caller
 * gets no error code.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.protocol.model.GroupGetResp;

import qd.protocol.messages.qd_mailer;

class GroupGetCallback extends RequestCallback {
    final GroupMessageEngine service;
    final long groupId;
    final ResultCallback callback;

    GroupGetCallback(GroupMessageEngine service, long timeoutMillis, long groupId, ResultCallback callback) {
        super(timeoutMillis);
        this.service = service;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void onTimeout() {
        if (null != callback) {
            callback.onError(null);
        }
    }

    @Override
    public void onResp(Object obj) {
        GroupGetResp resp = new GroupGetResp((qd_mailer) obj);
        // ret 0 stores the group in the database and the cache, notifies, and then hands the group
        // to the callback. On a timeout the callback receives onError(null).
        if (resp.ret == 0) {
            GroupInfo group = GroupInfo.convertQdGroupInfoToGroupInfo(resp.group);
            GroupInfo.save(group, true);
            GroupInfoCache.getInstance().updateGroup(group, true);
            // Listeners are told the group id before the caller receives the object, so anything
            // they reload already sees the saved group.
            NotifierRegistry.getInstance().notifier4121.sendNotify(groupId);
            if (null != callback) {
                callback.onResp(group);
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
