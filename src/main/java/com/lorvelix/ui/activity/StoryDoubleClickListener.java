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
        if(activity.autoTask != null) {
            // A second click in this window posts no new task, so the pending task still runs with
            // doubleTap set.
            if(currentClickTime - activity.autoTask.clickTime < 250L) {
                activity.autoTask.doubleTap = true;
            } else {
                // The older task is flagged and unposted before a fresh task replaces it.
                activity.autoTask.singleTap = true;
                activity.fullscreenLayout.removeCallbacks(activity.autoTask);
                activity.autoTask = activity.new DoubleClickTask();
                activity.autoTask.clickTime = currentClickTime;
                activity.fullscreenLayout.postDelayed(activity.autoTask, 260L);
            }
        } else {
            activity.autoTask = activity.new DoubleClickTask();
            activity.autoTask.clickTime = currentClickTime;
            activity.fullscreenLayout.postDelayed(activity.autoTask, 260L);
        }
    }
}
