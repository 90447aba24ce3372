/*
 * Click handler that closes UGCEditActivity's exit dialog if one is open and then finishes the
 * activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class DismissAndFinishClickListener implements View.OnClickListener {
    final UGCEditActivity activity;

    DismissAndFinishClickListener(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.exitDialog != null) {
            this.activity.exitDialog.dismiss();
            // Nulling the field makes later null checks, such as the one in
            // DismissDialogClickListener, skip the dialog that is gone.
            this.activity.exitDialog = null;
        }
        // Finish runs even when no dialog was open.
        this.activity.finish();
    }
}
