/*
 * Runs 500 ms after the snap text fade starts, matching the fade's length, then stops the
 * animation and removes the view from layout.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class HideViewRunnable implements Runnable {
    final MainHandler owner;

    HideViewRunnable(MainHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        owner.activity.snapTextTv.clearAnimation();
        owner.activity.snapTextTv.setVisibility(View.GONE);
    }
}
