/*
 * Handles a tap on one of three privacy options. It shows the tick for that option, shows or hides
 * the limit section, records the chosen level and label resource, and then submits the selection.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

class PrivacyOptionClickListener implements View.OnClickListener {
    final PrivacySelectActivity activity;

    PrivacyOptionClickListener(PrivacySelectActivity privacySelectActivity) {
        this.activity = privacySelectActivity;
    }

    @Override
    public void onClick(View view) {
        // Hiding all three ticks first leaves only the tapped option ticked.
        this.activity.allCheck.setVisibility(8);
        this.activity.buddyCheck.setVisibility(8);
        this.activity.collagemateCheck.setVisibility(8);
        switch (view.getId()) {
            case R.id.privacy_all_layout:
                this.activity.allCheck.setVisibility(0);
                this.activity.limitLayout.setVisibility(8);
                this.activity.preSelect = R.string.privacy_select_all;
                // The privacy levels are 1 for all, 2 for buddy plus collagemate and 3 for buddy;
                // preSelect keeps the matching label resource.
                this.activity.privacyLevel = 1;
                break;
            case R.id.privacy_buddy_collagemate_layout:
                this.activity.collagemateCheck.setVisibility(0);
                // The limit section appears only on the story-look screen, identified by titleRes;
                // the all option always hides it.
                if (this.activity.titleRes == R.string.privacy_story_look_limit_tip) {
                    this.activity.limitLayout.setVisibility(0);
                }
                this.activity.preSelect = R.string.privacy_select_buddy_collagemate;
                this.activity.privacyLevel = 2;
                break;
            case R.id.privacy_buddy_layout:
                this.activity.buddyCheck.setVisibility(0);
                if (this.activity.titleRes == R.string.privacy_story_look_limit_tip) {
                    this.activity.limitLayout.setVisibility(0);
                }
                this.activity.preSelect = R.string.privacy_select_buddy;
                this.activity.privacyLevel = 3;
                break;
            // An unknown id leaves all ticks hidden and the level unchanged, yet the selection is
            // still submitted.
            default:
                break;
        }
        this.activity.submitSelection();
    }
}
