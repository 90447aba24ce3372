/*
 * Runs on the UI thread after GroupBlackCallback succeeds. It sets the group's proposer, blacking
 * and light-button flags, redraws the black button and title from them, then asks
 * GroupMessageEngine to fetch messages starting from the stored read id.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.db.model.ConfigData;
import com.lorvelix.group.GroupMessageEngine;

class GroupBlackUpdater implements Runnable {
    final GroupBlackCallback callback;

    GroupBlackUpdater(GroupBlackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.groupInfo.proposer = true;
        callback.activity.groupInfo.blacking = true;
        callback.activity.groupInfo.light_btn_status = true;
        callback.activity.actionView.setBlackBtn(callback.activity.groupInfo);
        callback.activity.actionView.setBlackTitle(callback.activity.groupInfo);
        GroupMessageEngine.getInstance().fetchGroupMsgs(callback.activity.gid,
            ConfigData.queryGroupReadId(callback.activity.gid), 0, null);
    }
}
