/*
 * Handles the confirm button of the LAN chat dialog: dismisses it, switches LAN chat off, stops
 * the manager with the application context, deletes the matching mailbox and closes the screen.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.db.model.MailBox;
import com.lorvelix.group.LanChatManager;

class LanChatClearClick implements View.OnClickListener {

    final LanChatActivity activity;

    LanChatClearClick(LanChatActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        LanChatManager.setLanEnabled(false);
        LanChatManager.getInstance().stop(activity.getApplicationContext());
        MailBox.deleteMailBox("0", 4);
        activity.finish();
    }
}
