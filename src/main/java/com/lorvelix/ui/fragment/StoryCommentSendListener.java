/*
 * Connects the input controller's send event to the story comment fragment, so each send event
 * calls sendComment once.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.controller.BaseInputViewController;

class StoryCommentSendListener implements BaseInputViewController.OnSendListener {

    final StoryCommentFragment fragment;

    StoryCommentSendListener(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSend() {
        fragment.sendComment();
    }
}
