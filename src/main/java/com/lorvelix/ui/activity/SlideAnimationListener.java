/*
 * Opens or closes the bottom album list at the moment the slide animation starts; the end and
 * repeat callbacks do nothing.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
    final PickerAlbumActivity activity;

    SlideAnimationListener(PickerAlbumActivity pickerAlbumActivity) {
        this.activity = pickerAlbumActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The arrow's selected flag records whether the list is open. If it is selected, the list
        // is hidden and the flag cleared; otherwise the list is shown and the flag set.
        if (this.activity.arrowIcon.isSelected()) {
            this.activity.listBottom.setVisibility(8);
            this.activity.arrowIcon.setSelected(false);
            return;
        }
        this.activity.listBottom.setVisibility(0);
        this.activity.arrowIcon.setSelected(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
