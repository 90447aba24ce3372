/*
 * Sends the group-changed notification for groupId when the wrapped step succeeds, and does
 * nothing on cancel or error, so listeners hear only of completed updates.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;

class GroupNotifyCallback implements ResultCallback {
    final GroupMessageEngine service;
    final long groupId;
    
    GroupNotifyCallback(GroupMessageEngine service, long groupId) {
        this.service = service;
        this.groupId = groupId;
    }

    @Override
    public void onResp(Object obj) {
        NotifierRegistry.getInstance().notifier4121.sendNotify(groupId);
    }

    @Override
    public void onCancel() {
        
    }

    @Override
    public void onError(Object obj) {

    }
}
