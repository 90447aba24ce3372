/*
 * Opens ProfileActivity for the user behind a recent update row, passing the jid and
 * profile.is.buddy set to 1, then plays a slide transition.
 */
package com.lorvelix.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvelix.network.http.data.result.StatusResult;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.QDActivity;

class RecentUpdateClickListener implements View.OnClickListener {

    final RecentUpdateAdapter adapter;
    final StatusResult.User user;

    RecentUpdateClickListener(RecentUpdateAdapter adapter, StatusResult.User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // 跳转好友主页
        Intent intent = new Intent(adapter.context, ProfileActivity.class);
        intent.putExtra("jid",user.jid);
        intent.putExtra("profile.is.buddy", 1);
        adapter.context.startActivity(intent);
        // The animation is applied only when the context is a QDActivity; any other context opens
        // the profile without it.
        if(adapter.context instanceof QDActivity){
            ((QDActivity)adapter.context).overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
        }
    }
}
