/*
 * Reaches the fragment through two parent hops, finishes its pull-to-refresh with 0 and shows the
 * empty-recommendation text; it touches views, so it runs on the UI thread.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class ShowRandomRunnable implements Runnable {

    final FindBuddyRunnable owner;

    ShowRandomRunnable(FindBuddyRunnable findBuddyRunnable) {
        this.owner = findBuddyRunnable;
    }

    @Override
    public void run() {
        owner.parent.parent.fragment.refreshView.finishRefresh(0);
        owner.parent.parent.fragment.recommendNullText.setVisibility(View.VISIBLE);
    }
}
