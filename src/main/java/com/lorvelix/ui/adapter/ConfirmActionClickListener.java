/*
 * Confirm handler for the adapter's invite dialog: it starts inviteByPhone for the captured user,
 * holder and row, then dismisses inviteDialog if one is set.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.entity.FindUser;

class ConfirmActionClickListener implements View.OnClickListener {

    final FindUserAdapter2 adapter;
    final FindUser user;
    final FindUserAdapter2.ViewHolder2 holder;
    final View view;

    ConfirmActionClickListener(FindUserAdapter2 findUserAdapter, FindUser user, FindUserAdapter2.ViewHolder2 holder, View view) {
        this.adapter = findUserAdapter;
        this.user = user;
        this.holder = holder;
        this.view = view;
    }

    public void onClick(View view) {
        // this.view is the list row captured at construction, not the clicked button that is
        // passed in.
        adapter.inviteByPhone(user, holder, this.view);
        if(adapter.inviteDialog != null) {
            adapter.inviteDialog.dismiss();
        }

    }
}
