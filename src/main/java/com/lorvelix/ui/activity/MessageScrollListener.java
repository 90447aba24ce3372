/*
 * Loads older messages when the list comes to rest at its top.
 */
package com.lorvelix.ui.activity;

import android.widget.AbsListView;

class MessageScrollListener implements AbsListView.OnScrollListener {

    SingleMsgActivity activity;

    MessageScrollListener(SingleMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // All three conditions must hold: the first visible row is 0, reachedEnd is false and the
        // state is 0 (SCROLL_STATE_IDLE). The offset is loadedCount, so 40 rows shown gives
        // loadMsgPage(40).
        if ((view.getFirstVisiblePosition() == 0) && (!activity.reachedEnd) && (scrollState == 0))
            activity.loadMsgPage(activity.loadedCount);
    }
}
