/*
 * Reaches the fragment through the callback's parent, finishes its pull-to-refresh with 0 and
 * shows the empty-recommendation text; it touches views, so it runs on the UI thread.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class ShowStoryRunnable implements Runnable {

    final FindBuddyCallback owner;

    ShowStoryRunnable(FindBuddyCallback findBuddyCallback) {
        this.owner = findBuddyCallback;
    }

    @Override
    public void run() {
        owner.parent.fragment.refreshView.finishRefresh(0);
        owner.parent.fragment.recommendNullText.setVisibility(View.VISIBLE);
    }
}
