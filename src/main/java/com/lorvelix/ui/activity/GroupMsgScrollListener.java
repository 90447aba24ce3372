/*
 * Loads another page of group messages when the list comes to rest at its top. The offset passed
 * is activity.messageCount, which GroupMsgHandler increments for each live message added.
 */
package com.lorvelix.ui.activity;

import android.widget.AbsListView;

class GroupMsgScrollListener implements AbsListView.OnScrollListener {
    final GroupMsgActivity activity;

    GroupMsgScrollListener(GroupMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The load fires only when row 0 is visible, hasMoreMessages is false and the state is
        // SCROLL_STATE_IDLE (0). Scrolling past the top therefore loads once the list settles
        // there.
        if (view.getFirstVisiblePosition() == 0 && !this.activity.hasMoreMessages) {
            if (scrollState == 0) {
                this.activity.loadMessages(this.activity.messageCount);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
