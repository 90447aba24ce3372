/*
 * Confirm button of the remove dialog: asks GroupMessageEngine to remove the chosen member from
 * the adapter's group by jid and nick, with RemoveResultCallback receiving the outcome.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.entity.GroupMember;
import com.lorvelix.group.GroupMessageEngine;

class RemoveConfirmListener implements View.OnClickListener{
    final GroupMemberAdapter adapter;
    final GroupMember member;

    RemoveConfirmListener(GroupMemberAdapter adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        GroupMessageEngine.getInstance().removeMember(adapter.groupId, member.jid, member.nick, new RemoveResultCallback(this));
    }
}
