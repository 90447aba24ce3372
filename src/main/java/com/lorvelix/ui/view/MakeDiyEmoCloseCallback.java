/*
 * Handles the emoji maker's outcome. Both outcomes clear the add flag, refocus the message field
 * and check the face button. Sending then adds the new emoji to the custom grid and notifies the
 * host callback. Cancelling also closes the maker, hides the keyboard and arms emoji-checked
 * monitoring before notifying.
 */
package com.lorvelix.ui.view;

import com.lorvelix.emo.EmojiStateManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.view.diyEmoji.MakeDiyEmoView;

class MakeDiyEmoCloseCallback implements MakeDiyEmoView.MakeDiyEmoCallBack {
    final MsgCommonView msgCommonView;

    MakeDiyEmoCloseCallback(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    public void onSentDiyEmoji(String diyPath) {
        this.msgCommonView.mIsDiyAddClicked = false;
        this.msgCommonView.mMsgEt.requestFocus();
        this.msgCommonView.mFaceBtn.setChecked(true);
        SoftInputUtils.setAdjustPan(this.msgCommonView.getContext());
        EmojiStateManager.getInstance().setEmojiReady(false);
        if (this.msgCommonView.mDiyEmojiGridView != null) {
            this.msgCommonView.mDiyEmojiGridView.addDiyEmo(diyPath);
            // The adapter is refreshed right after the add so the grid shows the new file path.
            this.msgCommonView.mDiyEmojiGridView.updateAdapter();
        }
        if (this.msgCommonView.mMakeDiyEmoCallBack != null) {
            this.msgCommonView.mMakeDiyEmoCallBack.onSentDiyEmoji(diyPath);
        }
    }

    @Override
    public void onCancle() {
        this.msgCommonView.mIsDiyAddClicked = false;
        this.msgCommonView.mMsgEt.requestFocus();
        this.msgCommonView.mFaceBtn.setChecked(true);
        this.msgCommonView.mMakeDiyEmoView.disMiss();
        // The next layout pass that sees a closed keyboard will then call
        // monitorEmoCheckedCallback, and the host stops receiving zero board-height calls.
        this.msgCommonView.mStartMonitoringEmoIsChecked = true;
        SoftInputUtils.hideKeyboard(this.msgCommonView.getContext(), this.msgCommonView.mMsgEt);
        this.msgCommonView.mMsgEt.setBackgroundResource(R.drawable.chat_input_box);
        if (this.msgCommonView.mMakeDiyEmoCallBack != null) {
            this.msgCommonView.mMakeDiyEmoCallBack.onCancle();
        }
    }
}
