/*
 * Shape-masked image view used as a web loading placeholder whose visibility changes are animated.
 * Showing starts a looping slide-down plus fade-in set. Hiding clears that set and plays a 500 ms
 * fade-out before applying the new visibility.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.lorvelix.qdhuoxing.R;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class WebLoadingMaskView extends PorterShapeImageView {
    public WebLoadingMaskView(Context context) {
        this(context, null);
    }

    public WebLoadingMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebLoadingMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShape();
    }

    private void initShape() {
        setSquare(false);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            super.setVisibility(visibility);
            // Visibility is applied before the animation starts, so the animation runs on a shown
            // view.
            startAnimation(loadAnimation());
        } else {
            clearAnimation();
            // Starts at desAlpha, the same opacity the fade-in ends at.
            AlphaAnimation fadeOut = new AlphaAnimation(desAlpha, 0);
            fadeOut.setDuration(500);
            startAnimation(fadeOut);
            super.setVisibility(visibility);
        }

    }

    /**
     * Target opacity shared by the fade-in and the fade-out.
     */
    float desAlpha = 1f;

    private Animation loadAnimation() {
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation animation = new AlphaAnimation(0f, desAlpha);
        animation.setDuration(500);
        animation.setFillAfter(true);
        set.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_in));
        set.addAnimation(animation);
        // The set restarts without end, so the slide and fade-in repeat until setVisibility is
        // called with a value other than VISIBLE.
        set.setRepeatCount(Animation.INFINITE);
        set.setRepeatMode(Animation.RESTART);
        return set;
    }
}
