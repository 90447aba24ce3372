package com.lorvelix.components.story.controller;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

/**
 * Channel entrance icons row of the story tab: on the first setup after the channels arrive
 * the icons scale in one after another; otherwise they are just shown.
 */
public class StoryChannelEntranceController {

    private static final long STEP_DELAY = 80L;

    private final View mIconLayout;

    public StoryChannelEntranceController(View iconLayout) {
        mIconLayout = iconLayout;
    }

    public void setup(boolean animate) {
        if (!(mIconLayout instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) mIconLayout;
        for (int i = 0; i < group.getChildCount(); i++) {
            View icon = group.getChildAt(i);
            if (animate) {
                icon.setScaleX(0f);
                icon.setScaleY(0f);
                icon.animate().scaleX(1f).scaleY(1f).setStartDelay(i * STEP_DELAY)
                        .setDuration(300).setInterpolator(new OvershootInterpolator()).start();
            } else {
                icon.setScaleX(1f);
                icon.setScaleY(1f);
            }
        }
    }
}
