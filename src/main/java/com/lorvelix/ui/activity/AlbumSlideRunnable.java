/*
 * Starts the TranslateAnimation supplied by the caller on the activity's arrowIcon. As a Runnable,
 * this start can be posted to a queue instead of run inline.
 */
package com.lorvelix.ui.activity;

import android.view.animation.TranslateAnimation;

class AlbumSlideRunnable implements Runnable {
    final PickerAlbumActivity activity;
    final TranslateAnimation animation;

    AlbumSlideRunnable(PickerAlbumActivity pickerAlbumActivity, TranslateAnimation translateAnimation) {
        this.activity = pickerAlbumActivity;
        this.animation = translateAnimation;
    }

    @Override
    public void run() {
        this.activity.arrowIcon.startAnimation(this.animation);
    }
}
