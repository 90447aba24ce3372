package com.lorvelix.ui.fragment;

import android.view.View;

class ShowStoryRunnable implements Runnable {

    final FindBuddyCallback owner;

    ShowStoryRunnable(FindBuddyCallback findBuddyCallback) {
        this.owner = findBuddyCallback;
    }

    /**
     * Loading status goes to 0, and then the tip view becomes visible.
     */
    @Override
    public void run() {
        owner.parent.fragment.loadingView.setStatus(0);
        owner.parent.fragment.tipView.setVisibility(View.VISIBLE);
    }
}
