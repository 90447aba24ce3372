/*
 * Switches MsgCommonView from the emoji panel to the custom emoji maker and is posted with a delay
 * by the custom grid's add cell. It puts the window in pan mode, hides the emoji panel and input
 * bar, asks the host to hide the message list, and shows the maker with the view's isBlack
 * setting.
 */
package com.lorvelix.ui.view;

import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;

class ShowMakeDiyRunnable implements Runnable {
    final DiyEmoItemClickListener diyEmoItemClickListener;

    ShowMakeDiyRunnable(DiyEmoItemClickListener diyEmoItemClickListener) {
        this.diyEmoItemClickListener = diyEmoItemClickListener;
    }

    @Override
    public void run() {
        // Stays true until MakeDiyEmoCloseCallback clears it when the maker sends or cancels.
        this.diyEmoItemClickListener.msgCommonView.mIsDiyAddClicked = true;
        SoftInputUtils.setAdjustPan(this.diyEmoItemClickListener.msgCommonView.getContext());
        ViewUtils.hide(this.diyEmoItemClickListener.msgCommonView.mEmojiMainLayout);
        ViewUtils.hide(this.diyEmoItemClickListener.msgCommonView.mInput_layout);
        if (this.diyEmoItemClickListener.msgCommonView.mInterface != null) {
            this.diyEmoItemClickListener.msgCommonView.mInterface.hideMsgLv();
        }
        if (this.diyEmoItemClickListener.msgCommonView.mMakeDiyEmoView != null) {
            this.diyEmoItemClickListener.msgCommonView.mMakeDiyEmoView.show(this.diyEmoItemClickListener.msgCommonView.isBlack);
        }
        // Focus is dropped from the message field last, after the maker is shown.
        this.diyEmoItemClickListener.msgCommonView.mMsgEt.clearFocus();
    }
}
