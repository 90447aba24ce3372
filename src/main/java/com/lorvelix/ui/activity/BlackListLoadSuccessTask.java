/*
 * Installs a loaded blacklist on the screen, closes the progress dialog and redraws the list.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.db.model.BlackUserInfo;

import java.util.List;

class BlackListLoadSuccessTask implements Runnable {

    final BlackListLoadCallback parent;
    final Object data;


    BlackListLoadSuccessTask(BlackListLoadCallback callback, Object object) {
        parent = callback;
        data = object;
    }

    @Override
    public void run() {
        // Unchecked cast to a list; storing it in blackList is what BlackListFilterTask later
        // searches.
        parent.activity.blackList = (List<BlackUserInfo>) data;
        parent.activity.dismissProgressDialog();
        parent.activity.adapter.setUsers(parent.activity.blackList);
        parent.activity.listView.invalidate();
    }

}
