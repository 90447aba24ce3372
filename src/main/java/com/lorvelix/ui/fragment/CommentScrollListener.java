/*
 * Scroll listener that loads more comments for a StoryCommentFragment once the list comes to rest
 * at its end. Only the idle state is acted on, and onScroll is empty.
 */
package com.lorvelix.ui.fragment;

import android.widget.AbsListView;

import com.lorvelix.utils.LogUtil;

class CommentScrollListener implements AbsListView.OnScrollListener {
  final StoryCommentFragment fragment;

  CommentScrollListener(StoryCommentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    LogUtil.verbose(StoryCommentFragment.TAG, "onScrollStateChanged:scrollState:" + scrollState);
    switch (scrollState) {
      case SCROLL_STATE_IDLE:
        LogUtil.verbose(StoryCommentFragment.TAG, "SCROLL_STATE_IDLE");
        LogUtil.verbose(StoryCommentFragment.TAG, "isDownLoadFinish:" + fragment.isRefreshing);
        LogUtil.verbose(StoryCommentFragment.TAG, "view.getLastVisiblePosition() == mOutAdapter.getCount():" + (view.getLastVisiblePosition() == fragment.headerAdapter.getCount()));
        LogUtil.verbose(StoryCommentFragment.TAG, "mOutAdapter.getFooterCount():" + fragment.headerAdapter.getFooterCount());
        // Loads only if no refresh is running, the last visible position equals
        // headerAdapter.getCount() and the adapter still has a footer. For example, with a count
        // of 25 the list must be showing position 25. The footer is present only while more
        // comments are expected, since CommentListCallBack2 hides it after a short or empty page.
        if (fragment.isRefreshing == false && view.getLastVisiblePosition() == fragment.headerAdapter.getCount() && fragment.headerAdapter.getFooterCount() > 0) {
          LogUtil.verbose(StoryCommentFragment.TAG, "downLoad");
          fragment.loadMoreComments();
        }
        LogUtil.verbose(StoryCommentFragment.TAG, "=========");
        break;
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                       int totalItemCount) {
  }
}
