/*
 * Forwards touches on the audio button to the host's normal-action listener, along with keyboard
 * and emoji panel state read from the shared MsgCommonView.
 */
package com.lorvelix.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtil;

class AudioBtnTouchListener implements View.OnTouchListener {
    final MsgCommonView msgCommonView;

    AudioBtnTouchListener(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.verbose(MsgCommonView.TAG, "checked:" + this.msgCommonView.mFaceBtn.isChecked());
        // Returns false when no listener is set, so the touch falls back to the button's default
        // handling.
        return this.msgCommonView.mOnNormalActionListener != null && this.msgCommonView.mOnNormalActionListener.onAudioTouch(v, event, this.msgCommonView.isShowingKeyboard(), this.msgCommonView.mCurrentKeyboardHeight, ViewUtils.isVisible(this.msgCommonView.mEmojiMainLayout));
    }
}
