/*
 * Row click handler for the buddy list. A tap starts SingleMsgActivity for the tapped User,
 * passing its jid and nickname as extras and sliding in from the right. A long press does nothing.
 */
package com.lorvelix.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorvelix.entity.User;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.view.FriendStateAdapter;

import java.util.ArrayList;

class BuddyListItemListener implements FriendStateAdapter.OnItemClickLitener {
    final BuddyFragment fragment;
    final ArrayList list;
    BuddyListItemListener(BuddyFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(fragment.getActivity(), SingleMsgActivity.class);
        // Elements of the raw list are cast to User. A position outside the list, or a non-User
        // element, throws here.
        User user = (User) list.get(position);
        intent.putExtra("jid", user.getJid());
        intent.putExtra("nick", user.getNickname());
        fragment.startActivity(intent);
        // The transition is set right after startActivity so it applies to the activity just
        // launched.
        fragment.getActivity().overridePendingTransition(R.anim.start_right_entry,R.anim.start_left_out);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
