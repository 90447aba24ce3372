package com.lorvelix.ui.view;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.SystemUtils;

/**
 * Opens the emoji panel with the input row at the default height, or at the doodle controller
 * height when the doodle tab is checked.
 */
class ShowEmojiPanelRunnable implements Runnable {
    final MsgCommonView this$0;

    ShowEmojiPanelRunnable(MsgCommonView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        ViewUtils.show(this.this$0.mInput_layout);
        this.this$0.showEmojiMainLayout();
        this.this$0.mMsgEt.requestFocus();
        // A missing radio group counts as a non-doodle tab.
        if (this.this$0.mEmoRadioGroup == null || this.this$0.mEmoRadioGroup.getCheckedRadioButtonId() != R.id.emo_doodle) {
            this.this$0.setMainEmojiLayoutParams(SystemUtils.dpToPx(this.this$0.getContext(), this.this$0.getResources().getInteger(R.integer.emo_ui_default_height)));
            return;
        }
        if (this.this$0.mDoodleControllerView != null) {
            this.this$0.mDoodleControllerView.onShowDoodlePaintViewController();
        }
        this.this$0.setMainEmojiLayoutParams(SystemUtils.dpToPx(this.this$0.getContext(), this.this$0.getResources().getInteger(R.integer.emo_ui_doodle_controller_height)));
    }
}
