/*
 * Tells a ScrollerLayout whether the comment list may be dragged: never upward, and downward only
 * at the very top of the list.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.widget.ScrollerLayout;

class CommentScrollStateProvider implements ScrollerLayout.ScrollStateProvider {
  final StoryCommentFragment fragment;

  CommentScrollStateProvider(StoryCommentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean canPullUp() {
    return false;
  }

  @Override
  public boolean canPullDown() {
    // Being at the top means the first visible item is position 0 and its view's top edge is not
    // above the list; a missing list or child returns false.
    return fragment.commentListView != null && fragment.commentListView.getFirstVisiblePosition() == 0 &&
        fragment.commentListView.getChildAt(0) != null && fragment.commentListView.getChildAt(0).getTop() >= 0;
  }
}
