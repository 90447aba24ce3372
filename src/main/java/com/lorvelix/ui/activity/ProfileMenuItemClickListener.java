/*
 * Dispatches the profile popup menu: position 0 opens either the report menu or the delete-buddy
 * dialog, position 1 opens the ban dialog, and the popup then closes.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class ProfileMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileActivity activity;

    ProfileMenuItemClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long acc) {
        switch (pos) {
            case 0:
                // is_buddy equal to 0 opens the report menu and any other value opens the delete
                // dialog; userInfo must already be loaded here.
                if (activity.userInfo.is_buddy == 0) {
                    activity.showReportMenu();
                } else {
                    activity.showDeleteBuddyDialog();
                }
                break;
            case 1:
                if (activity.isBlacklisted) {
                    // The argument follows isBlacklisted: 1 when the target is blacklisted, 0 when
                    // not.
                    activity.showBanDialog2(1);
                } else {
                    activity.showBanDialog2(0);
                }
                break;
        }
        // The popup closes for every position, including unhandled ones.
        activity.popupWindow.dismiss();
    }
}
