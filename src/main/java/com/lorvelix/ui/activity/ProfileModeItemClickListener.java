/*
 * Maps a report dialog choice to a report mode and submits it: positions 0, 1 and 2 send modes 4,
 * 1 and 5.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class ProfileModeItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileActivity activity;

    ProfileModeItemClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long acc) {
        // A position beyond 3 would still report with mode 0, since only position 3 is skipped.
        int mode = 0;
        switch (pos) {
            case 0:
                mode = 4;
                break;
            case 1:
                mode = 1;
                break;
            case 2:
                mode = 5;
                break;
        }
        // the last item is cancel
        if (pos != 3) {
            activity.reportUser(mode);
        }
        // The dialog closes for every position, including the cancel item.
        activity.reportDialog.dismiss();
    }
}
