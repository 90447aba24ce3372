/*
 * Through the callback's parent, ends the fragment's pull-to-refresh with 0 and reveals the
 * empty-recommendation text, touching views only, so on the UI thread.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class ShowVipRunnable implements Runnable {

    final FindBuddyCallback owner;

    ShowVipRunnable(FindBuddyCallback findBuddyCallback) {
        this.owner = findBuddyCallback;
    }

    @Override
    public void run() {
        owner.parent.fragment.refreshView.finishRefresh(0);
        owner.parent.fragment.recommendNullText.setVisibility(View.VISIBLE);
    }
}
