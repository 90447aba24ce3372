/*
 * Click handler for one cell of GroupMemberAdapter, built for a fixed position.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.entity.GroupMember;
import com.lorvelix.ui.activity.ProfileActivity;

class MemberClickListener implements View.OnClickListener{
    final GroupMemberAdapter adapter;
    final int position;

    MemberClickListener(GroupMemberAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //edit mode
        if (position == adapter.members.size()) {
            if (adapter.editMode == 1)
                adapter.editMode = 0;
            else
                adapter.editMode = 1;
            adapter.notifyDataSetChanged();
            return;
        }

        // Members open their profile only in view mode; in edit mode a tap on the cell does
        // nothing here.
        if (adapter.editMode == 0) {
            GroupMember gm = adapter.members.get(position);
            ProfileActivity.start2(adapter.context,gm.jid,gm.avatar);
        }
    }
}
