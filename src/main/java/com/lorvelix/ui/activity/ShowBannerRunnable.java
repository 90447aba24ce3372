/*
 * Posted to the main thread when the reported latest version differs, shows the update dot on the
 * me fragment and makes the notify icon visible.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ShowBannerRunnable implements Runnable {
    final VersionCheckCallback owner;

    ShowBannerRunnable(VersionCheckCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        owner.activity.meFragment.showNewVersionDot();
        owner.activity.notifyMeIv.setVisibility(View.VISIBLE);
    }
}
