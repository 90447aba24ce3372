/*
 * Shows the emoji panel with the input bar and focuses the message field, then sizes the panel.
 * The doodle tab gets its paint controller and the doodle controller height; every other case gets
 * the default emoji height. Both heights are integer resources in dp converted to pixels.
 */
package com.lorvelix.ui.view;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.SystemUtils;

class ShowEmojiPanelRunnable implements Runnable {
    final MsgCommonView msgCommonView;

    ShowEmojiPanelRunnable(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    public void run() {
        ViewUtils.show(this.msgCommonView.mInput_layout);
        this.msgCommonView.showEmojiMainLayout();
        this.msgCommonView.mMsgEt.requestFocus();
        // A null radio group is treated as not being on the doodle tab.
        if (this.msgCommonView.mEmoRadioGroup == null || this.msgCommonView.mEmoRadioGroup.getCheckedRadioButtonId() != R.id.emo_doodle) {
            this.msgCommonView.setMainEmojiLayoutParams(SystemUtils.dpToPx(this.msgCommonView.getContext(), this.msgCommonView.getResources().getInteger(R.integer.emo_ui_default_height)));
            return;
        }
        if (this.msgCommonView.mDoodleControllerView != null) {
            this.msgCommonView.mDoodleControllerView.onShowDoodlePaintViewController();
        }
        this.msgCommonView.setMainEmojiLayoutParams(SystemUtils.dpToPx(this.msgCommonView.getContext(), this.msgCommonView.getResources().getInteger(R.integer.emo_ui_doodle_controller_height)));
    }
}
