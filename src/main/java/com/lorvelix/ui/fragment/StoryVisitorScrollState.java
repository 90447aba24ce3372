/*
 * Tells ScrollerLayout when the visitor list may be pulled: never upward, and downward only when
 * the list shows position 0 first and that child's top sits at or below the list's top.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.widget.ScrollerLayout;

class StoryVisitorScrollState implements ScrollerLayout.ScrollStateProvider {


    final StoryVisitorFragment fragment;

    StoryVisitorScrollState(StoryVisitorFragment imp) {
        fragment = imp;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }

    @Override
    public boolean canPullDown() {
        // A missing list or an empty one with no child 0 refuses the pull-down.
        boolean topListview = (null != fragment.visitorListView
                && fragment.visitorListView.getFirstVisiblePosition() == 0
                && fragment.visitorListView.getChildAt(0) != null
                && fragment.visitorListView.getChildAt(0).getTop() >= 0);
        return topListview;
    }
}
