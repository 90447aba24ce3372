/*
 * Click handler that only closes UGCEditActivity's exit dialog and keeps the activity open.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final UGCEditActivity activity;

    DismissDialogClickListener(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null check and reset make a repeated click harmless.
        if (this.activity.exitDialog != null) {
            this.activity.exitDialog.dismiss();
            this.activity.exitDialog = null;
        }
    }
}
