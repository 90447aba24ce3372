/*
 * Asks the chat screen for older messages when the user stops scrolling at the top of the list.
 */
package com.lorvelix.ui.activity;

import android.widget.AbsListView;

class LanChatScrollListener implements AbsListView.OnScrollListener {

    final LanChatActivity activity;

    LanChatScrollListener(LanChatActivity activity) { this.activity = activity; }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All three must hold: the first row is visible, more data remains, and the list is idle.
        // loadedCount is passed as is, so with 20 messages shown the call is loadMessages(20).
        if (view.getFirstVisiblePosition() == 0 && !activity.noMoreData && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.loadMessages(activity.loadedCount);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
