/*
 * Click handler for the confirm button of the delete dialog in ChatBgCurSetActivity; it starts the
 * deletion, then closes the dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ChatBgCurSetOkClickListener implements View.OnClickListener {
    final ChatBgCurSetActivity activity;

    ChatBgCurSetOkClickListener(ChatBgCurSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.deleteChatBg();
        // The dialog is dismissed right after the delete starts, without waiting for its outcome.
        this.activity.deleteDialog.dismiss();
    }
}
