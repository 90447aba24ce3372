/*
 * Opens ProfileActivity for a ranked user. The clicked view's Integer tag indexes the adapter's
 * rankedUsers, and that user's jid, is_buddy flag and avatar go into the intent extras.
 */
package com.lorvelix.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvelix.ui.activity.ProfileActivity;

class ProfileOpenListener implements View.OnClickListener {
    final IntimacyRankAdapter adapter;

    ProfileOpenListener(IntimacyRankAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        int position = ((Integer) v.getTag()).intValue();
        Intent i = new Intent(this.adapter.context, ProfileActivity.class);
        i.putExtra("jid", this.adapter.rankedUsers.get(position).jid);
        i.putExtra("profile.is.buddy", this.adapter.rankedUsers.get(position).is_buddy);
        i.putExtra("profile.avatar", this.adapter.rankedUsers.get(position).avatar);
        this.adapter.context.startActivity(i);
    }
}
