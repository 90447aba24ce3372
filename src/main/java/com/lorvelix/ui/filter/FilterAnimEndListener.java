/*
 * Runs when the indicator reaches the beauty tab: it marks that tab's label selected and the other
 * unselected, and re-enables the tapped tab, which BeautyFilterMenu disabled for the animation.
 */
package com.lorvelix.ui.filter;

import android.animation.Animator;
import android.view.View;

import android.animation.AnimatorListenerAdapter;

class FilterAnimEndListener extends AnimatorListenerAdapter {
    final BeautyFilterMenu owner;
    final View v;

    FilterAnimEndListener(BeautyFilterMenu temp, View v) {
        owner = temp;
        this.v = v;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        owner.filterTab.nameText.setSelected(true);
        owner.sceneTab.nameText.setSelected(false);
        v.setEnabled(true);
    }
}
