/*
 * Closes the activity's popup window, if one is showing, and makes the given label visible again.
 */
package com.lorvelix.ui.activity;

import android.widget.TextView;

class DismissDialogRunnable implements Runnable {
    final AddNearBuddyActivity activity;
    final TextView textView;

    DismissDialogRunnable(AddNearBuddyActivity addNearBuddyActivity, TextView textView) {
        this.activity = addNearBuddyActivity;
        this.textView = textView;
    }

    @Override
    public void run() {
        if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
            this.activity.popupWindow.dismiss();
            // Clearing the field stops a later run from dismissing again. The label reappears only
            // when a popup was actually closed.
            this.activity.popupWindow = null;
            this.textView.setVisibility(0);
        }
    }
}
