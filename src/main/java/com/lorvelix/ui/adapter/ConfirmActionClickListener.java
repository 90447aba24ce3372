package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.entity.FindUser;

class ConfirmActionClickListener implements View.OnClickListener {

    final FindUserAdapter2 adapter;
    final FindUser user;
    final FindUserAdapter2.ViewHolder2 holder;
    final View view;

    ConfirmActionClickListener(FindUserAdapter2 findUserAdapter, FindUser finduser, FindUserAdapter2.ViewHolder2 viewholder2, View view1) {
        this.adapter = findUserAdapter;
        this.user = finduser;
        this.holder = viewholder2;
        this.view = view1;
    }

    /**
     * Acts on the row view captured at construction, not the clicked dialog button. It then closes
     * the invite dialog if one exists.
     */
    public void onClick(View view) {
        adapter.inviteByPhone(user, holder, this.view);
        if(adapter.inviteDialog != null) {
            adapter.inviteDialog.dismiss();
        }

    }
}
