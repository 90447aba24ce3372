/*
 * Keeps a user's selected flag and the adapter's selectedUsers list in step with the check box,
 * reading the UserInfo from the box's tag.
 */
package com.lorvelix.ui.adapter;

import android.os.Message;
import android.widget.CompoundButton;

import com.lorvelix.db.model.UserInfo;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final BuddyAdapter  adapter ;

    CheckedChangeListener(BuddyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserInfo p = (UserInfo) buttonView.getTag();
        // Only moves from 0 to 1 and from 1 to 0 act, so a user at 2 is never changed, and a
        // setChecked that matches the current flag cannot add or remove twice. Each real change
        // sends a message with what 0x1005 to the adapter's handler.
        if (isChecked) {
            if (p.selected == 0) {
                p.selected = 1;
                adapter.selectedUsers.add(p);
                Message msg = new Message();
                msg.what = 0x1005;
                adapter.handler.sendMessage(msg);
            }
        } else {
            if (p.selected == 1) {
                p.selected = 0;
                adapter.selectedUsers.remove(p);
                Message msg = new Message();
                msg.what = 0x1005;
                adapter.handler.sendMessage(msg);
            }
        }
    }
}
