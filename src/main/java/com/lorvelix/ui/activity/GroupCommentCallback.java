package com.lorvelix.ui.activity;

/**
 * The comment was added to the group chat image: the screen moves on as for {@link CommentCallback}.
 */
class GroupCommentCallback extends CommentCallback {

    GroupCommentCallback(ImageSingleCommentActivity activity) {
        super(activity);
    }
}
