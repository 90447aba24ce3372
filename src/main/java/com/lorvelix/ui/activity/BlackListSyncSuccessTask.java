/*
 * Installs the reloaded blacklist on the screen, gives it to the adapter and redraws; four parent
 * hops reach the click listener.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.db.model.BlackUserInfo;

import java.util.List;

class BlackListSyncSuccessTask implements Runnable {

    final BlackListSyncCallback parent;
    final Object data;

    BlackListSyncSuccessTask(BlackListSyncCallback callback, Object object) {
        parent = callback;
        data = object;
    }

    @Override
    public void run() {
        // Unchecked cast; data must be a List of BlackUserInfo.
        parent.parent.parent.parent.adapter.activity.blackList = (List<BlackUserInfo>) data;
        parent.parent.parent.parent.adapter.activity.adapter.setUsers(parent.parent.parent.parent.adapter.activity.blackList);
        parent.parent.parent.parent.adapter.activity.listView.invalidate();
    }

}
