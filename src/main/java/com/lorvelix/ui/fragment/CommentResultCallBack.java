/*
 * UI callback for posting a comment from a StoryCommentFragment. On a "succ" result it clears the
 * input and the mentioned users, and it increments the comment count. It inserts the new comment
 * into the adapter, refreshes the story detail's list, reports the new count to a hosting
 * StoryFinalActivity or parent StoryFinalFragment, and scrolls the list. A null result or any
 * other ret value shows the second toast instead.
 */
package com.lorvelix.ui.fragment;

import android.widget.Toast;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.CommentResult;
import com.lorvelix.ui.activity.StoryFinalActivity;
import com.lorvelix.ui.activity.StoryFinalFragment;

import java.util.ArrayList;

class CommentResultCallBack extends UICallBack {
  final StoryCommentFragment fragment;

  CommentResultCallBack(StoryCommentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onUICallBack(Object data) {
    handleCommentResult((CommentResult) data);
  }

  public void handleCommentResult(CommentResult result) {
    if (!fragment.isAdded() || fragment.getActivity() == null) {
      return;
    }
    if (result != null && result.ret.equals("succ")) { // 成功
      Toast.makeText(fragment.getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
      fragment.inputController.clearMsgEditText();
      fragment.atUsers.clear();
      // The count is incremented before setCommentNum and before both host updates, so all of them
      // see the same total; for example, 7 becomes 8 everywhere.
      fragment.commentNum ++;
      fragment.setCommentNum(fragment.commentNum);
      fragment.commentAdapter.addSingleData(fragment.toCommentInfo(result.info));
      if (fragment.storyDetail != null) {
        // storyDetail.commentList takes whatever the adapter returns and is replaced by a new
        // empty list only if that is null.
        fragment.storyDetail.commentList = fragment.commentAdapter.getData();
        if (fragment.storyDetail.commentList == null) {
          fragment.storyDetail.commentList = new ArrayList<>();
        }
      }
      // The activity check and the parent-fragment check are independent, so either kind of host,
      // or both, receives the count as a string.
      if(fragment.isAdded() && fragment.getActivity() != null
          && fragment.getActivity() instanceof StoryFinalActivity){
        ((StoryFinalActivity)fragment.getActivity()).updateCommentCount(String.valueOf(fragment.commentNum));
      }
      if(fragment.isAdded() && fragment.getParentFragment() != null
          && fragment.getParentFragment() instanceof StoryFinalFragment){
        ((StoryFinalFragment)fragment.getParentFragment()).updateCommentCount(String.valueOf(fragment.commentNum));
      }
      fragment.commentListView.smoothScrollToPosition(1);
    } else {
      Toast.makeText(fragment.getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
    }
  }
}
