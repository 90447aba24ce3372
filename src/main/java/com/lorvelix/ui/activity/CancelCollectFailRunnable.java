/*
 * Shows a short toast on the main thread when removing a GIF from favorites fails.
 * CollectRequestCallback.onError posts it through MainThreadPoster.
 */
package com.lorvelix.ui.activity;

import android.widget.Toast;

class CancelCollectFailRunnable implements Runnable {
    final CollectRequestCallback callback;

    CancelCollectFailRunnable(CollectRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(this.callback.clickListener.holder.activity.getApplicationContext(),
                "取消收藏失败",
                Toast.LENGTH_SHORT).show();

    }
}
