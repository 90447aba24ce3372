/*
 * Closes the LAN chat dialog and changes no other state, unlike LanChatClearClick.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class LanChatDismissClick implements View.OnClickListener {

    final LanChatActivity activity;

    LanChatDismissClick(LanChatActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
