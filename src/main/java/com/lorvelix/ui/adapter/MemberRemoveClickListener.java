/*
 * Click handler for the reduce icon: reads the GroupMember that getView stored in the icon's tag
 * and opens the remove confirm dialog.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.entity.GroupMember;

class MemberRemoveClickListener implements View.OnClickListener{
    final GroupMemberAdapter adapter;

    MemberRemoveClickListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        GroupMember member = (GroupMember) v.getTag();
        adapter.showRemoveDialog(member);
    }
}
