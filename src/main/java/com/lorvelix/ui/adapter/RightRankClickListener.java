/*
 * Opens the profile of a user from the right column of IntimacyRankAdapter's pair rows. The
 * clicked avatar's tag is an index into the adapter's rightUsers list, set in bindPairRow as
 * position minus headerCount minus 2. The listener passes that user's jid, buddy flag and avatar
 * to ProfileActivity as extras.
 */
package com.lorvelix.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lorvelix.ui.activity.ProfileActivity;

class RightRankClickListener implements OnClickListener
{
    final IntimacyRankAdapter owner;

    RightRankClickListener(IntimacyRankAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        int tag = (Integer) v.getTag();
        Intent intent = new Intent(owner.context, ProfileActivity.class);
        intent.putExtra("jid", owner.rightUsers.get(tag).jid);
        intent.putExtra("profile.is.buddy", owner.rightUsers.get(tag).is_buddy);
        intent.putExtra("profile.avatar", owner.rightUsers.get(tag).avatar);
        owner.context.startActivity(intent);
    }
}
