/*
 * Stops the frame animation in a QDPullToRefreshLayout's loadingView if it is running. The cast
 * needs an AnimationDrawable there; a null or stopped drawable is left alone.
 */
package com.lorvelix.ui.refresh;

import android.graphics.drawable.AnimationDrawable;

class StopLoadingAnimRunnable implements Runnable {
    final QDPullToRefreshLayout layout;

    StopLoadingAnimRunnable(QDPullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        AnimationDrawable animationDrawable = (AnimationDrawable) layout
                .loadingView.getDrawable();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }
}
