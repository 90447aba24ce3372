/*
 * Confirm handler for the plain invite dialog: it sends the SMS invite for its contact through the
 * adapter, then closes the adapter's dialog if one exists.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.entity.ContactPerson;

class DialogConfirmListener implements View.OnClickListener {
    final InviteContactAdapter adapter;
    final ContactPerson contact;

    DialogConfirmListener(InviteContactAdapter adapter, ContactPerson contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    public void onClick(View v) {
        this.adapter.sendInviteSms(this.contact);
        if (this.adapter.dialog != null)
            this.adapter.dialog.dismiss();
    }
}
