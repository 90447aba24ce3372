/*
 * Opens the profile screen with the jid and avatar from activity.userInfo, which must be non-null
 * when the tap arrives.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ProfileOpenClickListener implements View.OnClickListener {

    SingleMsgActivity activity;

    ProfileOpenClickListener(SingleMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        ProfileActivity.startFromActivity(activity, activity.userInfo.jid, activity.userInfo.avatar);
    }
}
