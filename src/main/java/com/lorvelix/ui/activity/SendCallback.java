package com.lorvelix.ui.activity;

/**
 * The commented image went out as a new message: the screen moves on as for {@link CommentCallback}.
 */
class SendCallback extends CommentCallback {

    SendCallback(ImageSingleCommentActivity activity) {
        super(activity);
    }
}
