package com.lorvelix.ui.activity;

import android.view.View;

class ProfileOpenClickListener implements View.OnClickListener {

    SingleMsgActivity activity;

    ProfileOpenClickListener(SingleMsgActivity paramSingleMsgActivity)
    {
        activity = paramSingleMsgActivity;
    }

    /**
     * userInfo must be non-null here. Opens the profile with its jid and avatar.
     */
    @Override
    public void onClick(View paramView)
    {
        ProfileActivity.startFromActivity(activity, activity.userInfo.jid, activity.userInfo.avatar);
    }
}
