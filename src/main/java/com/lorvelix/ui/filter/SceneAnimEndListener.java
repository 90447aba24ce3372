/*
 * Runs when the indicator returns to the filter tab: it selects that tab's label, deselects the
 * beauty tab's label, and re-enables the tapped tab that was disabled for the animation.
 */
package com.lorvelix.ui.filter;

import android.animation.Animator;
import android.view.View;

import android.animation.AnimatorListenerAdapter;

class SceneAnimEndListener extends AnimatorListenerAdapter {
    final BeautyFilterMenu owner;
    final View v;

    SceneAnimEndListener(BeautyFilterMenu temp, View v) {
        owner = temp;
        this.v = v;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        owner.filterTab.nameText.setSelected(false);
        owner.sceneTab.nameText.setSelected(true);
        v.setEnabled(true);
    }
}
