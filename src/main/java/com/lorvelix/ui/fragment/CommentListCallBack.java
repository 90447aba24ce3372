/*
 * Applies a loaded comment page to the story comment fragment and decides whether the load-more
 * footer stays visible.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.CommentListInfo;

class CommentListCallBack extends UICallBack {

    final StoryCommentFragment fragment;

    CommentListCallBack(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(Object data) {
        onCommentListLoaded((CommentListInfo)data);
    }

    public void onCommentListLoaded(CommentListInfo result) {
        // Results that arrive after the fragment is detached are dropped entirely, and isLoading
        // is left as it was.
        if(fragment.isAdded() && fragment.getActivity()!=null){
            fragment.isLoading = false;
            if(result!=null){
                if(result.commentList!=null){
                    if(fragment.storyDetail!=null) fragment.storyDetail.commentList = result.commentList;
                    fragment.updateCommentView();

                    // A page of fewer than 20 comments is taken as the last one, so the footer
                    // hides, while 20 or more keeps it shown; a null commentList also hides it,
                    // and a null result leaves it untouched.
                    if(result.commentList.size()<20){
                        fragment.hideLoadingFooter();
                    } else {
                        fragment.showLoadingFooter();
                    }
                } else {
                    fragment.hideLoadingFooter();
                }
            }
        }
    }
}
