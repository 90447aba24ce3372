/*
 * Click handler that GroupCloseLightClickListener passes to DialogUtils.generateDialog. It
 * dismisses the activity's shared close-light dialog, checking isShowing first so a repeated click
 * does nothing.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class CloseLightDialogDismissListener implements View.OnClickListener {
    final GroupCloseLightClickListener clickListener;

    CloseLightDialogDismissListener(GroupCloseLightClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (this.clickListener.activity.dialog.isShowing()) {
            this.clickListener.activity.dialog.dismiss();
        }
    }
}
