package com.lorvelix.ui.view;

import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;

/**
 * Runs 250 ms after the add tap and swaps the chat input and message list for the custom emoji
 * maker.
 */
class ShowMakeDiyRunnable implements Runnable {
    final DiyEmoItemClickListener this$1;

    ShowMakeDiyRunnable(DiyEmoItemClickListener this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        // Stays true until MakeDiyEmoCloseCallback clears it when the maker sends or cancels.
        this.this$1.this$0.mIsDiyAddClicked = true;
        SoftInputUtils.setAdjustPan(this.this$1.this$0.getContext());
        ViewUtils.hide(this.this$1.this$0.mEmojiMainLayout);
        ViewUtils.hide(this.this$1.this$0.mInput_layout);
        if (this.this$1.this$0.mInterface != null) {
            this.this$1.this$0.mInterface.hideMsgLv();
        }
        if (this.this$1.this$0.mMakeDiyEmoView != null) {
            this.this$1.this$0.mMakeDiyEmoView.show(this.this$1.this$0.isBlack);
        }
        this.this$1.this$0.mMsgEt.clearFocus();
    }
}
