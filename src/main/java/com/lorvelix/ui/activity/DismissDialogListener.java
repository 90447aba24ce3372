/*
 * Button handler for the music hint dialog opened by ToolbarClickListener. Its only action is to
 * dismiss the dialog that was clicked.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ToolbarClickListener listener;

    DismissDialogListener(ToolbarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
