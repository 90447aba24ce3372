/*
 * Row click handler from RankAdapter that opens ProfileActivity for one user, passing the user's
 * jid as the "jid" extra and starting it from the adapter's context.
 */
package com.lorvelix.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.ui.activity.ProfileActivity;

class ProfileClickListener implements View.OnClickListener  {
    final RankAdapter adapter;
    final UserInfo info;

    ProfileClickListener(RankAdapter adapter, UserInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ProfileActivity.class);
        intent.putExtra("jid", info.jid);
        adapter.context.startActivity(intent);
    }
}
