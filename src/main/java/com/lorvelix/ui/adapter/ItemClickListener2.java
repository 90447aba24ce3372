/*
 * Toggles a person row's check box when the row is tapped, which then runs the box's
 * CheckedChangeListener; users with selected == 2 are left alone.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.db.model.UserInfo;

class ItemClickListener2 implements View.OnClickListener {

    final BuddyAdapter adapter;

    final UserInfo user;

    final BuddyAdapter.BuddyViewHolder holder;

    ItemClickListener2(BuddyAdapter adapter, UserInfo user, BuddyAdapter.BuddyViewHolder holder) {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (user.selected == 2) {
            return;
        } else if (user.selected == 1) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
    }
}
