/*
 * Scrolls the comment list to one comment and opens a reply to it, passing false where list taps
 * pass true.
 */
package com.lorvelix.ui.fragment;

class ScrollToCommentRunnable implements Runnable {

    final StoryCommentFragment fragment;

    final int position;

    ScrollToCommentRunnable(StoryCommentFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // List rows are one ahead of adapter data, so data index 2 scrolls to row 3.
        fragment.commentListView.smoothScrollToPosition(position+1);
        fragment.replyToComment(fragment.commentAdapter.getData().get(position), false);
    }
}
