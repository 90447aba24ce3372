/*
 * Opens the profile screen for one buddy row. The click builds an intent carrying the user's jid,
 * display nick, buddy flag and avatar, starts it from the adapter's context, and plays a slide
 * transition.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;

class BuddyProfileClickListener implements View.OnClickListener {

    final BuddyListAdapter adapter;
    final UserInfo info;

    BuddyProfileClickListener(BuddyListAdapter adapter, UserInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ProfileActivity.class);
        intent.putExtra("jid", info.jid);
        intent.putExtra("nick", info.getDispalyNick());
        intent.putExtra("profile.is.buddy", info.is_buddy);
        intent.putExtra("profile.avatar", info.avatar);
        adapter.context.startActivity(intent);
        // The transition call needs an Activity, so a context of any other kind still opens the
        // profile but without the slide animation.
        if (adapter.context instanceof Activity) {
            ((Activity) adapter.context).overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
        }
    }
}
