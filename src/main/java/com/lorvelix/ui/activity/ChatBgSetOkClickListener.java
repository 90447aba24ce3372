/*
 * Click handler for the confirm button of ChatBgSetActivity's delete dialog; it clears the
 * background, then closes the dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ChatBgSetOkClickListener implements View.OnClickListener {
    final ChatBgSetActivity activity;

    ChatBgSetOkClickListener(ChatBgSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.clearChatBg();
        this.activity.deleteDialog.dismiss();
    }
}
