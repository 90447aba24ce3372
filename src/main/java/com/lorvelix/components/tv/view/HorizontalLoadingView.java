/*
 * An ImageView whose visibility changes are animated. Becoming VISIBLE shows the view at once and
 * starts a looping slide-down with a fade-in. Hiding a view that is currently visible first fades
 * it out over 500 ms, and only applies the requested state when that fade ends. desAlpha is the
 * opacity the fade-in reaches and the fade-out starts from.
 */
package com.lorvelix.components.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.animation.AnimationEndAdapter;

public class HorizontalLoadingView extends ImageView{
    protected float desAlpha = 1;

    public HorizontalLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(final int visibility) {
        if (visibility == VISIBLE) {
            super.setVisibility(visibility);
            startAnimation(loadAnimation());
        } else {
            // Only a view that is visible now fades out; an already hidden view gets the new state
            // at once, with no delay.
            if (getVisibility() == VISIBLE) {
                // Stops the looping show animation so the fade-out replaces it instead of
                // competing with it.
                clearAnimation();
                final AlphaAnimation anim = new AlphaAnimation(desAlpha, 0);
                anim.setDuration(500);
                anim.setFillAfter(true);
                anim.setAnimationListener(new AnimationEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // gone reaches ImageView's setVisibility directly. Calling
                        // this.setVisibility here would re-enter the override while the view is
                        // still VISIBLE and start another fade.
                        HorizontalLoadingView.this.gone(visibility);
                    }
                });
                startAnimation(anim);
            } else {
                super.setVisibility(visibility);
            }
        }
    }

    final void gone(final int visibility) {
        super.setVisibility(visibility);
    }

    private Animation loadAnimation() {
        // AnimationSet(false) lets each child keep its own interpolator: the fade lasts 500 ms,
        // while the slide takes its timing from its resource.
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation anim = new AlphaAnimation(0, desAlpha);
        anim.setDuration(500);
        anim.setFillAfter(true);

        Animation translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_in);
        set.addAnimation(translateAnimation);
        set.addAnimation(anim);
        // The set repeats without end until clearAnimation or another startAnimation replaces it,
        // as hiding does.
        set.setRepeatCount(Animation.INFINITE);
        set.setRepeatMode(Animation.RESTART);
        return set;
    }
}
