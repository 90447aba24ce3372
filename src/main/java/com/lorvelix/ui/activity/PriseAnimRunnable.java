/*
 * Makes the fragment's likeAnimView visible and plays the STORY_PRISE_ANIM animation on it,
 * passing 30 and true on to playLikeAnim.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.QDAnimUtils;

class PriseAnimRunnable implements Runnable {

    final StoryFinalFragment fragment;

    PriseAnimRunnable(StoryFinalFragment inst) {
        fragment = inst;
    }

    public void run() {
        ViewUtils.show(fragment.likeAnimView);
        fragment.playLikeAnim(fragment.likeAnimView, QDAnimUtils.STORY_PRISE_ANIM, 30, true);
    }
}
