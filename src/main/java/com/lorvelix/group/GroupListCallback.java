/*
 * Handles the full group list reply. It empties the group cache, then converts, saves and caches
 * each group, starting a blackout timer for any group with stat 1 whose blackout end is after the
 * server timestamp. It then tells listeners the group count, marks the engine enabled, syncs
 * messages for all groups when updateCache is set, and answers the caller with onResp(null).
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.protocol.model.GroupListResp;
import com.lorvelix.protocol.model.QdGroupInfo;

import qd.protocol.messages.qd_mailer;

class GroupListCallback extends RequestCallback {
    final GroupMessageEngine service;
    final boolean saveLocal;
    final boolean updateCache;
    final ResultCallback callback;
    
    GroupListCallback(GroupMessageEngine service, long timeoutMillis, boolean saveLocal, boolean updateCache, 
            ResultCallback callback) {
        super(timeoutMillis);
        this.service = service;
        this.saveLocal = saveLocal;
        this.updateCache = updateCache;
        this.callback = callback;
    }
    
    /**
     * A timeout and an error reach the callback as onError(null).
     */
    @Override
    public void onTimeout() {
        if (null != callback) {
            callback.onError(null);
        }
    }

    @Override
    public void onResp(Object obj) {
        // Clearing first means groups missing from the reply drop out of the cache.
        GroupInfoCache.getInstance().clearCache();
        GroupListResp resp = new GroupListResp((qd_mailer) obj);
        int size = resp.groups.size();
        for (int i = 0; i < size; i++) {
            QdGroupInfo info = resp.groups.get(i);
            GroupInfo group = GroupInfo.convertQdGroupInfoToGroupInfo(info);
            // version holds the server clock minus the device clock in seconds; for example,
            // server 1000 and device 990 give 10. It is set inside the loop, so an empty list
            // leaves it unchanged.
            GroupInfoCache.getInstance().version = (int) (resp.timestamp - System.currentTimeMillis() / 1000);
            if (group != null && group.stat == 1) {
                // Remaining blackout in seconds, measured on server time. An end of 1300 and a
                // timestamp of 1000 start a 300-second timer, and an end already passed starts
                // none.
                int timeout = group.blackout_end_time - resp.timestamp;
                if(timeout > 0) {
                    service.startBlackoutTimer(group.gid, timeout);
                }
            }
            GroupInfo.save(GroupInfo.convertQdGroupInfoToGroupInfo(info), saveLocal);
            GroupInfoCache.getInstance().updateGroup(GroupInfo.convertQdGroupInfoToGroupInfo(info), saveLocal);
        }
        NotifierRegistry.getInstance().notifier4117.sendNotify(size);
        // The engine is marked enabled even when the list is empty.
        GroupMessageEngine.getInstance().enabled = true;
        if (updateCache) {
            GroupMessageEngine.getInstance().syncGroupMsgs(GroupInfo.convertQdGroupInfoArrayToGroupInfoArray(resp.groups));
        }

        if (null != callback) {
            callback.onResp(null);
        }
    }

    @Override
    public void onError(Object obj) {
        if (null != callback) {
            callback.onError(null);
        }
    }
}
