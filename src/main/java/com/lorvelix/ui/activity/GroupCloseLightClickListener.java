/*
 * Shows the close-light tip dialog on click. The dialog is built on the first click and kept in
 * activity.dialog. Later clicks reuse it, and CloseLightDialogDismissListener dismisses that same
 * instance. show is called only when the dialog is not already showing.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;

class GroupCloseLightClickListener implements View.OnClickListener {
    final GroupMsgActivity activity;

    GroupCloseLightClickListener(GroupMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.dialog == null) {
            this.activity.dialog = DialogUtils.generateDialog(this.activity,
                    R.string.tip_for_close_light, new CloseLightDialogDismissListener(this));
        }

        if (!this.activity.dialog.isShowing()) {
            this.activity.dialog.show();
        }
    }
}
