/*
 * Opens the group chat screen for the group at this row's position.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

class GroupItemClickListener implements View.OnClickListener {
    final MyGroupListActivity.GroupAdapter adapter;
    final int position;

    GroupItemClickListener(MyGroupListActivity.GroupAdapter groupAdapter, int i) {
        this.adapter = groupAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, GroupMsgActivity.class);
        // uid is held as a string and must parse as a long. A non-numeric uid throws
        // NumberFormatException here, and the screen is not opened.
        intent.putExtra("gid", Long.parseLong(this.adapter.groups.get(this.position).uid));
        this.adapter.activity.startActivity(intent);
    }
}
