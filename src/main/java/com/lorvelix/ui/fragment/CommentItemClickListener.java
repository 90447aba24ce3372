/*
 * Turns a tap on the story comment list into a reply to the tapped comment.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.common.network.data.CommentInfo;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

    final StoryCommentFragment fragment;

    CommentItemClickListener(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's first row has no adapter item, so row p maps to item p-1: row 0 and
        // non-comment items are ignored, and row 3 replies to item 2.
        if(position>0 && fragment.headerAdapter.getItem(position-1)!=null && fragment.headerAdapter.getItem(position-1) instanceof CommentInfo){
            fragment.replyToComment((CommentInfo)fragment.headerAdapter.getItem(position-1), true);
        }
    }
}
