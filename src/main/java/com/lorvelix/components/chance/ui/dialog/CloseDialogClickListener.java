/*
 * Click handler for the close dialog's button; it dismisses the dialog it was created with.
 */
package com.lorvelix.components.chance.ui.dialog;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final CloseDialog dialog;

    CloseDialogClickListener(CloseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
