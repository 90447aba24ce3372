package com.lorvelix.components.story.controller;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

/**
 * Drives the "no buddy yet" animals row: hidden until the user list has loaded, then shown;
 * when asked to animate, the animals pop up one after another.
 */
public class StoryAnimalController {

    private static final long STEP_DELAY = 120L;

    private final View mAnimalLayout;

    public StoryAnimalController(View animalLayout) {
        mAnimalLayout = animalLayout;
    }

    public void startAnim(boolean animate, boolean userListLoaded) {
        if (!userListLoaded) {
            mAnimalLayout.setVisibility(View.INVISIBLE);
            return;
        }
        mAnimalLayout.setVisibility(View.VISIBLE);
        if (!animate || !(mAnimalLayout instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) mAnimalLayout;
        for (int i = 0; i < group.getChildCount(); i++) {
            View animal = group.getChildAt(i);
            animal.setTranslationY(animal.getHeight() > 0 ? animal.getHeight() : 100);
            animal.setAlpha(0f);
            animal.animate().translationY(0).alpha(1f).setStartDelay(i * STEP_DELAY)
                    .setDuration(400).setInterpolator(new OvershootInterpolator()).start();
        }
    }
}
