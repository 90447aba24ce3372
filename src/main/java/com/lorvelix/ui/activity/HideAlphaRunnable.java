/*
 * Fades the camera icon out over 400 ms, after which ShowAlphaCallback swaps its image and fades
 * it back in.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.QDAnimUtils;

class HideAlphaRunnable implements Runnable {
    final AnimEndCallback owner;

    HideAlphaRunnable(AnimEndCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        QDAnimUtils.hideAlpha(owner.activity.cameraIv, 400, new ShowAlphaCallback(this));
    }
}
