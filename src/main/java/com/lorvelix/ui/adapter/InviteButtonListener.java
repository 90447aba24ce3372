/*
 * Handles the button on each contact row, reading the row's ContactPerson from the view tag that
 * getContactView sets. In mode 1 it toggles a block state and restyles the button; otherwise it
 * sends an invite.
 */
package com.lorvelix.ui.adapter;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.entity.ContactPerson;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.PrefsUtils;

class InviteButtonListener implements View.OnClickListener {
    final InviteContactAdapter adapter;

    InviteButtonListener(InviteContactAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        ContactPerson person = (ContactPerson) v.getTag();
        if (this.adapter.mode == 1) {
            // State 0 becomes 2 and the button shows the blocked style. Any other state, including
            // 1, goes back to 0 with the red style.
            if (person.state == 0) {
                v.setBackgroundResource(R.drawable.global_btn_red_ed);
                ((TextView) v).setText(R.string.invite_contacts_blocked_btn);
                ((TextView) v).setTextColor(this.adapter.context.getResources().getColor(R.color.color_b6b6b6));
                person.state = 2;
            } else {
                v.setBackgroundResource(com.lorvelix.qdhuoxing.R.drawable.global_red_btn);
                ((TextView) v).setTextColor(this.adapter.context.getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
                ((TextView) v).setText(R.string.invite_contacts_block_btn);
                person.state = 0;
            }
            // After each toggle, the adapter's handler is sent a message with what = 1.
            Message msg = this.adapter.handler.obtainMessage();
            msg.what = 1;
            this.adapter.handler.sendMessage(msg);
        } else if (!PrefsUtils.getBoolean(this.adapter.context, "qdconfig", "first_invite")) {
            PrefsUtils.putBoolean(this.adapter.context, "qdconfig", "first_invite", true);
            this.adapter.showInviteDialog(person);
        } else
            this.adapter.sendInviteSms(person);
    }
}
