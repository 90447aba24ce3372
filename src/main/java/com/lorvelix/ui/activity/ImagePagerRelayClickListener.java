package com.lorvelix.ui.activity;

import android.view.View;

/**
 * The relay button forwards the current image or GIF.
 */
class ImagePagerRelayClickListener implements View.OnClickListener {
    final ImagePagerActivity activity;

    ImagePagerRelayClickListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forwardPage();
    }
}
