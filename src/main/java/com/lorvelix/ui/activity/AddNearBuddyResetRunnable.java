/*
 * Returns an AddNearBuddyActivity to idle: it clears the running and fast-mode flags, zeroes both
 * the counter and the bar, and fades the refresh button back in.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;

class AddNearBuddyResetRunnable implements Runnable {
    final AddNearBuddyActivity activity;

    AddNearBuddyResetRunnable(AddNearBuddyActivity addNearBuddyActivity) {
        activity = addNearBuddyActivity;
    }

    @Override
    public void run() {
        activity.running = false;
        activity.fastMode = false;
        activity.progress = 0;
        activity.progressBar.setProgress(0);
        activity.refreshButton.setVisibility(View.VISIBLE);
        // Fades from transparent to opaque over 500 ms; fill-after keeps the button opaque once
        // the fade ends.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        activity.refreshButton.startAnimation(animation);
    }
}
