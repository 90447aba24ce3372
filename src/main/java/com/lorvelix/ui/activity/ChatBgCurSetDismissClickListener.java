/*
 * Click handler for the cancel button of the delete dialog in ChatBgCurSetActivity; it only
 * dismisses the dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ChatBgCurSetDismissClickListener implements View.OnClickListener {
    final ChatBgCurSetActivity activity;

    ChatBgCurSetDismissClickListener(ChatBgCurSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.deleteDialog.dismiss();
    }
}
