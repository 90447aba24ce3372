/*
 * After the 300 ms delay, hides the flash overlay and clears wasPaused. When the fifth thumbnail
 * has brought filterIndex to 5, the index returns to 0 and the capture finishes.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class UgcThumbnailResetRunnable implements Runnable {
    final UgcThumbnailCallback callback;

    UgcThumbnailResetRunnable(UgcThumbnailCallback ugcThumbnailCallback) {
        this.callback = ugcThumbnailCallback;
    }

    @Override
    public void run() {
        callback.activity.flashForeground.setVisibility(View.GONE);
        callback.activity.wasPaused = false;
        if (callback.activity.filterIndex >= 5) {
            callback.activity.filterIndex = 0;
            callback.finishThumbnailCapture();
        }
    }
}
