/*
 * On a failed load, only closes the progress dialog; the list stays as it was.
 */
package com.lorvelix.ui.activity;

class BlackListLoadErrorTask implements Runnable {

    final BlackListLoadCallback parent;

    BlackListLoadErrorTask(BlackListLoadCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
    }

}
