/*
 * Shows the like animation view and plays the story praise animation on it, passing 30 and true
 * through to playLikeAnim.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.QDAnimUtils;

class StoryPraiseRunnable implements Runnable {
    final StoryFinalActivity activity;

    StoryPraiseRunnable(StoryFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewUtils.show(this.activity.likeAnimView);
        this.activity.playLikeAnim(this.activity.likeAnimView, QDAnimUtils.STORY_PRISE_ANIM, 30, true);
    }
}
