/*
 * Per-frame listener for showTitleHint's animation. It maps the animated value 1 to 100 to a
 * fraction, sets the sizes of avatarView, defaultAvatarBg and tipView by linear interpolation, and
 * then requests layout. Both avatar views stay square because width and height take the same
 * result.
 */
package com.lorvelix.ui.filter;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;

class TitleWidthUpdater implements ValueAnimator.AnimatorUpdateListener {

    final StoryUserInfoController controller;
    /**
     * padStart and padEnd are avatarView's start and end size in px; avatarStart and avatarEnd are
     * defaultAvatarBg's.
     */
    final int padStart;
    final int padEnd;
    final int avatarStart;
    final int avatarEnd;
    final int titleWidth;

    private IntEvaluator evaluator;

    TitleWidthUpdater(StoryUserInfoController controller, int padStart, int padEnd, int avatarStart, int avatarEnd, int titleWidth) {
        this.controller = controller;
        this.padStart = padStart;
        this.padEnd = padEnd;
        this.avatarStart = avatarStart;
        this.avatarEnd = avatarEnd;
        this.titleWidth = titleWidth;

        evaluator = new IntEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        // At value 50, fraction = 0.5 and the tip width is titleWidth / 2. The first frame is 0.01, not
        // 0.
        float fraction = ((float) value) / 100;
        // IntEvaluator gives start + fraction * (end - start), truncated: 63 and 90 px at fraction
        // 0.5 gives 63 + 13.5 = 76.
        controller.avatarView.getLayoutParams().width = evaluator.evaluate(fraction, padStart, padEnd);
        controller.avatarView.getLayoutParams().height = evaluator.evaluate(fraction, padStart, padEnd);

        controller.defaultAvatarBg.getLayoutParams().width = evaluator.evaluate(fraction, avatarStart, avatarEnd);
        controller.defaultAvatarBg.getLayoutParams().height = evaluator.evaluate(fraction, avatarStart, avatarEnd);

        // Changing LayoutParams fields in place does not re-layout on its own, so each view asks
        // for layout.
        controller.avatarView.requestLayout();
        controller.defaultAvatarBg.requestLayout();

        controller.tipView.getLayoutParams().width = evaluator.evaluate(fraction, 0, titleWidth);
        controller.tipView.requestLayout();
    }
}
