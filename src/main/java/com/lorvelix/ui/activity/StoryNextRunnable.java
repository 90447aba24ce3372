/*
 * A posted step that advances the story viewer to the next story. It logs the run and does nothing
 * while the activity is paused.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.LogUtil;

class StoryNextRunnable implements Runnable {
    final StoryFinalActivity activity;

    StoryNextRunnable(StoryFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtil.verbose(StoryFinalActivity.TAG, "Runnable : NEXT");
        if(!activity.paused) {
            activity.playNext();
        }

    }
}
