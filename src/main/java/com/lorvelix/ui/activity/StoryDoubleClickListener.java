/*
 * Tells single taps from double taps on the fullscreen story layout by posting a delayed
 * AutoAdvanceTask and letting a quick second tap flag it.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class StoryDoubleClickListener implements View.OnClickListener {
    final StoryFinalActivity activity;

    StoryDoubleClickListener(StoryFinalActivity activity) {
        this.activity = activity;
    }

    // A second click within 250 ms marks the pending task as a double tap;
    // otherwise a new task is scheduled to run after 260 ms.
    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        // The window is measured from the pending task's startTime. A task that is too old is
        // flagged cancelled and removed from the queue before a new one replaces it. For example,
        // taps at 0 and 200 ms flag one task, while a tap at 300 ms with the field still set
        // replaces it.
        if(activity.autoAdvanceTask != null) {
            if(currentClickTime - activity.autoAdvanceTask.startTime < 250L) {
                activity.autoAdvanceTask.doubleTap = true;
            } else {
                activity.autoAdvanceTask.cancelled = true;
                activity.fullscreenLayout.removeCallbacks(activity.autoAdvanceTask);
                activity.autoAdvanceTask = activity.new AutoAdvanceTask();
                activity.autoAdvanceTask.startTime = currentClickTime;
                activity.fullscreenLayout.postDelayed(activity.autoAdvanceTask, 260L);
            }
        } else {
            activity.autoAdvanceTask = activity.new AutoAdvanceTask();
            activity.autoAdvanceTask.startTime = currentClickTime;
            activity.fullscreenLayout.postDelayed(activity.autoAdvanceTask, 260L);
        }
    }
}
