/*
 * Runs on the UI thread after a group is created: closes the progress dialog, shows a toast,
 * refreshes group lists, opens the new group's chat and closes the selection fragment.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.core.NotifierRegistry;

class GroupCreatedRunnable implements Runnable {
    final CreateGroupCallback owner;
    final Object response;

    GroupCreatedRunnable(CreateGroupCallback callback, Object response) {
        this.owner = callback;
        this.response = response;
    }

    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.showToast("创建成功");
        NotifierRegistry.getInstance().groupListNotifier.sendNotify();
        // The response must be a Long group id; any other type throws ClassCastException here.
        Long gid = (Long) response;
        Intent i = new Intent(owner.activity, GroupMsgActivity.class);
        i.putExtra("gid", gid);
        owner.activity.startActivity(i);
        owner.activity.groupChatSelectFragment.dismiss();
    }
}
