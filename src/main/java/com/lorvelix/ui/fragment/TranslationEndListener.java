package com.lorvelix.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lorvelix.ui.view.MsgMediaViewUtils;

/**
 * Tells the caller's end listener when the slide has finished.
 */
class TranslationEndListener extends AnimatorListenerAdapter {
    final BuddyFragment fragment;
    final MsgMediaViewUtils.AnimListener endListener;

    TranslationEndListener(BuddyFragment fragment, MsgMediaViewUtils.AnimListener endListener) {
        this.fragment = fragment;
        this.endListener = endListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (endListener != null) {
            endListener.onEnd();
        }
    }
}
