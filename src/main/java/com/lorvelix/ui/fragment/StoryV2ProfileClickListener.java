/*
 * On click, opens ProfileActivity from the fragment's activity for the signed-in user's jid taken
 * from CurrentUser, with null as the third argument.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

import com.lorvelix.model.CurrentUser;
import com.lorvelix.ui.activity.ProfileActivity;

class StoryV2ProfileClickListener implements View.OnClickListener {

    final StoryV2Fragment fragment;

    StoryV2ProfileClickListener(StoryV2Fragment imp) {
        fragment = imp;
    }

    @Override
    public void onClick(View view) {
        ProfileActivity.startFromActivity(fragment.getActivity(),
                CurrentUser.getUser().jid, null);
    }
}
