/*
 * Keeps the send view of ImageBaseCommentActivity in step with the comment text, so it is enabled
 * only when the text is non-empty.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.ui.view.CommentView;

class ImageCommentChangeListener implements CommentView.OnCommentChangeListener {
    final ImageBaseCommentActivity activity;

    ImageCommentChangeListener(ImageBaseCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentChange(String text) {
        // TextUtils.isEmpty treats null and "" alike, so a cleared or missing text disables
        // sending.
        if (TextUtils.isEmpty(text)) {
            activity.sendView.setEnabled(false);
        } else {
            activity.sendView.setEnabled(true);
        }
    }
}
