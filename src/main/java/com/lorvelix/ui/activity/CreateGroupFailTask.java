/*
 * On a failed group creation, closes the progress dialog and shows the default error alert,
 * leaving the selection screen open.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class CreateGroupFailTask implements Runnable {

    final CreateGroupCallback2 parent;

    CreateGroupFailTask(CreateGroupCallback2 callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
        parent.activity.showAlertDialog(R.string.error_default);
    }

}
