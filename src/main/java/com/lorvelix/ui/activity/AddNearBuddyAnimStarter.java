/*
 * Shows the activity's three animation views (in, mid and out), starts a rotation on each, and
 * restarts the progress sequence from zero; it touches views, so it must run on the UI thread.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

class AddNearBuddyAnimStarter implements Runnable {
    final AddNearBuddyActivity activity;

    AddNearBuddyAnimStarter(AddNearBuddyActivity addNearBuddyActivity) {
        activity = addNearBuddyActivity;
    }

    @Override
    public void run() {
        activity.animInView.setVisibility(View.VISIBLE);
        activity.animMidView.setVisibility(View.VISIBLE);
        activity.animOutView.setVisibility(View.VISIBLE);
        activity.animInView.startAnimation(
            activity.createLinearAnimation(R.anim.rotate_anim));
        activity.animMidView.startAnimation(
            activity.createLinearAnimation(R.anim.rotate_anim_n));
        activity.animOutView.startAnimation(
            activity.createLinearAnimation(R.anim.rotate_anim));
        // progress is zeroed before advanceProgress so the sequence begins from its start.
        activity.progress = 0;
        activity.advanceProgress();
    }
}
