/*
 * Click handler that switches to LAN chat. It records the unline_access_tips flag in the qdconfig
 * preferences, closes the bluetooth dialog, enables LAN mode in LanChatManager, and starts
 * LanChatActivity.
 */
package com.lorvelix.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorvelix.group.LanChatManager;
import com.lorvelix.ui.activity.LanChatActivity;
import com.lorvelix.utils.PrefsUtils;

class OpenLanChatListener implements View.OnClickListener {
    final BuddyFragment fragment;
    OpenLanChatListener(BuddyFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(View v) {
        PrefsUtils.putBoolean(fragment.getContext(), "qdconfig", "unline_access_tips", true);
        fragment.bluetoothDialog.dismiss();
        // LAN mode is switched on before the activity is started, so it is already enabled when
        // LanChatActivity begins.
        LanChatManager.setLanEnabled(true);
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), LanChatActivity.class);
        fragment.startActivity(intent);
    }
}
