package com.lorvelix.ui.view;

import com.lorvelix.emo.EmojiStateManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.view.diyEmoji.MakeDiyEmoView;

/**
 * Returns from the custom emoji maker to the chat input with the emoji toggle checked.
 */
class MakeDiyEmoCloseCallback implements MakeDiyEmoView.MakeDiyEmoCallBack {
    final MsgCommonView this$0;

    MakeDiyEmoCloseCallback(MsgCommonView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSentDiyEmoji(String diyPath) {
        this.this$0.mIsDiyAddClicked = false;
        this.this$0.mMsgEt.requestFocus();
        this.this$0.mFaceBtn.setChecked(true);
        SoftInputUtils.setAdjustPan(this.this$0.getContext());
        // Resets emoji readiness before the new item is added to the grid.
        EmojiStateManager.getInstance().setEmojiReady(false);
        if (this.this$0.mDiyEmojiGridView != null) {
            this.this$0.mDiyEmojiGridView.addDiyEmo(diyPath);
            this.this$0.mDiyEmojiGridView.updateAdapter();
        }
        if (this.this$0.mMakeDiyEmoCallBack != null) {
            this.this$0.mMakeDiyEmoCallBack.onSentDiyEmoji(diyPath);
        }
    }

    @Override
    public void onCancle() {
        this.this$0.mIsDiyAddClicked = false;
        this.this$0.mMsgEt.requestFocus();
        this.this$0.mFaceBtn.setChecked(true);
        this.this$0.mMakeDiyEmoView.disMiss();
        // Only cancel starts emoji toggle monitoring, which stops layout passes from calling
        // callBoardUp(0).
        this.this$0.mStartMonitoringEmoIsChecked = true;
        SoftInputUtils.hideKeyboard(this.this$0.getContext(), this.this$0.mMsgEt);
        this.this$0.mMsgEt.setBackgroundResource(R.drawable.chat_input_box);
        if (this.this$0.mMakeDiyEmoCallBack != null) {
            this.this$0.mMakeDiyEmoCallBack.onCancle();
        }
    }
}
