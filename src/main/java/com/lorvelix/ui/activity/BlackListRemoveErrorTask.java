/*
 * On a failed removal, closes the progress dialog opened by the click listener and shows the
 * failure alert.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class BlackListRemoveErrorTask implements Runnable {

    final BlackListRemoveCallback parent;

    BlackListRemoveErrorTask(BlackListRemoveCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.parent.adapter.activity.dismissProgressDialog();
        parent.parent.adapter.activity.showAlertDialog(R.string.settting_blist_failed);
    }

}
