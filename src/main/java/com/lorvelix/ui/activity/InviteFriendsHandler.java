/*
 * Redraws the template layers for any message it receives, without reading the code;
 * TempLoadCallback sends code 1 after parsing templates.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class InviteFriendsHandler extends Handler {

    final InviteFriendsActivity activity;

    InviteFriendsHandler(InviteFriendsActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(Message msg) {
        activity.renderTempLayers();
    }
}
