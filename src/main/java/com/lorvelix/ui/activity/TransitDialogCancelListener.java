/*
 * Handles the cancel button by dismissing the activity's dialog, without dispatching or sending
 * anything.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class TransitDialogCancelListener implements View.OnClickListener {
    final TransitMsgActivity activity;

    TransitDialogCancelListener(TransitMsgActivity transitMsgActivity) {
        this.activity = transitMsgActivity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
