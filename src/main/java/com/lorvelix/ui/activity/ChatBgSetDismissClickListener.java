/*
 * Click handler for the cancel button of ChatBgSetActivity's delete dialog; it only dismisses the
 * dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ChatBgSetDismissClickListener implements View.OnClickListener {
    final ChatBgSetActivity activity;

    ChatBgSetDismissClickListener(ChatBgSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.deleteDialog.dismiss();
    }
}
