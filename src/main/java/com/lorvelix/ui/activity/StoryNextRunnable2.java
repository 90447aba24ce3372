/*
 * Advances the story fragment to the next story only if the fragment is not paused when this runs;
 * a paused fragment stays on its story.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.LogUtil;

class StoryNextRunnable2 implements Runnable {
    final StoryFinalFragment fragment;

    StoryNextRunnable2(StoryFinalFragment storyFinalFragment) {
        this.fragment = storyFinalFragment;
    }

    @Override
    public void run() {
        LogUtil.verbose(StoryFinalFragment.TAG, "Runnable : NEXT");
        if (!fragment.paused) {
            fragment.playNext();
        }
    }
}
