/*
 * On a cancelled load, shows the current blacklist size as a toast and closes the progress dialog.
 */
package com.lorvelix.ui.activity;

class BlackListLoadCancelTask implements Runnable {

    final BlackListLoadCallback parent;

    BlackListLoadCancelTask(BlackListLoadCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.activity.showToast(parent.activity.blackList.size() + "");
        parent.activity.dismissProgressDialog();
    }

}
