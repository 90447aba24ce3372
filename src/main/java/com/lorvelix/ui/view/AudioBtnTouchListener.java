package com.lorvelix.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtil;

/**
 * Passes touches to the audio handler along with the keyboard and panel state. The touch is
 * consumed only if a listener exists and returns true.
 */
class AudioBtnTouchListener implements View.OnTouchListener {
    final MsgCommonView this$0;

    AudioBtnTouchListener(MsgCommonView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.verbose(MsgCommonView.TAG, "checked:" + this.this$0.mFaceBtn.isChecked());
        return this.this$0.mOnNormalActionListener != null && this.this$0.mOnNormalActionListener.onAudioTouch(v, event, this.this$0.isShowingKeyboard(), this.this$0.mCurrentKeyboardHeight, ViewUtils.isVisible(this.this$0.mEmojiMainLayout));
    }
}
