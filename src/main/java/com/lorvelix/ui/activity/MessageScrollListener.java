package com.lorvelix.ui.activity;

import android.widget.AbsListView;

class MessageScrollListener implements AbsListView.OnScrollListener {

    SingleMsgActivity activity;

    MessageScrollListener(SingleMsgActivity paramSingleMsgActivity)
    {
        activity = paramSingleMsgActivity;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    /**
     * Loads older history only when scrolling stops (0 is SCROLL_STATE_IDLE) at the top row and
     * reachedEnd is false. loadedCount is the offset.
     */
    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
        if ((paramAbsListView.getFirstVisiblePosition() == 0) && (!activity.reachedEnd) && (paramInt == 0))
            activity.loadMsgPage(activity.loadedCount);
    }
}
