/*
 * Collapses the main activity's components panel with animation and spins the arrow icon a half
 * turn.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExpandClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setClickable(false);
        activity.componentsPanel.hideWithAnim();
        // Rotating from 180 to 360 degrees over 500 ms ends the arrow at the same facing as
        // rotation 0.
        float[] rotationValues = {180f, 360f};
        ObjectAnimator.ofFloat(activity.componentsArrowIv, View.ROTATION, rotationValues)
                .setDuration(500).start();
    }
}
