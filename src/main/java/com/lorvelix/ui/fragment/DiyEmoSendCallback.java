/*
 * Forwards a custom emoji made in the emoji maker to the hosting message activity for sending;
 * cancelling does nothing.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.ui.activity.MsgBaseActivity;
import com.lorvelix.ui.view.diyEmoji.MakeDiyEmoView;

class DiyEmoSendCallback implements MakeDiyEmoView.MakeDiyEmoCallBack {

    final MsgCommonFragment fragment;

    DiyEmoSendCallback(MsgCommonFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The host activity must be a MsgBaseActivity for this cast to hold.
     */
    @Override
    public void onSentDiyEmoji(String path) {
        ((MsgBaseActivity) fragment.getActivity()).sentDiyEmo(path);
    }

    @Override
    public void onCancle() {

    }
}
