/*
 * After a group is created, closes the dialog, toasts success, fires notifier4114 and opens the
 * group chat, finishing the selection screen.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.core.NotifierRegistry;

class CreateGroupSuccessTask implements Runnable {

    final CreateGroupCallback2 parent;
    final Object result;

    CreateGroupSuccessTask(CreateGroupCallback2 callback, Object data) {
        parent = callback;
        result = data;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
        parent.activity.showToast("创建成功");
        NotifierRegistry.getInstance().notifier4114.sendNotify();
        // The result must be a Long; it becomes the "gid" extra of GroupMsgActivity.
        Long gid = (Long) result;
        Intent intent = new Intent(parent.activity, GroupMsgActivity.class);
        intent.putExtra("gid", gid);
        parent.activity.startActivity(intent);
        parent.activity.finish();
    }

}
