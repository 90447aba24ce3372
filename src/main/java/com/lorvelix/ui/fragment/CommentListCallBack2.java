/*
 * UI callback that handles one page of comments for a StoryCommentFragment. It clears the
 * fragment's loading flag and scroll state, appends the comments to both the story detail and the
 * adapter, and shows or hides the loading footer depending on whether a full page arrived.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.CommentListInfo;

import java.util.ArrayList;

class CommentListCallBack2 extends UICallBack {
  final StoryCommentFragment fragment;

  CommentListCallBack2(StoryCommentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onUICallBack(Object data) {
    handleCommentList((CommentListInfo) data);
  }

  public void handleCommentList(CommentListInfo info) {
    // Returns before touching any view when the fragment is detached, leaving isLoading unchanged.
    if (!fragment.isAdded() || fragment.getActivity() == null) {
      return;
    }
    fragment.isLoading = false;
    fragment.scrollLayout.clearState();
    // A null response still resets isLoading and the scroll layout, but leaves the footer as it
    // was.
    if (info == null) return;

    if (info.commentList != null && !info.commentList.isEmpty()) {
      if (fragment.storyDetail != null) {
        if (fragment.storyDetail.commentList == null) {
          fragment.storyDetail.commentList = new ArrayList<>();
        }
        fragment.storyDetail.commentList.addAll(info.commentList);
      }
      fragment.commentAdapter.addData(info.commentList);
      // a page holds 20 comments; fewer means nothing more to load
      if (info.commentList.size() < 20) {
        fragment.hideLoadingFooter();
      } else {
        fragment.showLoadingFooter();
      }
    } else {
      // An empty or null list hides the footer, which stops further paging.
      fragment.hideLoadingFooter();
    }

  }
}
