/*
 * On a cancelled removal, shows the failure alert dialog, the same message an error shows.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class BlackListRemoveCancelTask implements Runnable {

    final BlackListRemoveCallback parent;

    BlackListRemoveCancelTask(BlackListRemoveCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.parent.adapter.activity.showAlertDialog(R.string.settting_blist_failed);
    }

}
