package com.lorvelix.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Moves the chat screen's media buttons and message list: showing slides a view to the given
 * offset while it fades in, hiding slides it to the given offset while it fades out and then
 * hides it.
 */
public class MsgMediaViewUtils {

    private static final long DURATION = 200;

    public interface AnimListener {
        void onEnd();
    }

    public static void moveView(final View view, final boolean show, float x, float y, final AnimListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationX", x),
                ObjectAnimator.ofFloat(view, "translationY", y),
                ObjectAnimator.ofFloat(view, "alpha", show ? 1f : 0f));
        set.setDuration(DURATION);
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    view.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        set.start();
    }
}
