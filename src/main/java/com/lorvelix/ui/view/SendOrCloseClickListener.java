package com.lorvelix.ui.view;

import android.os.SystemClock;
import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;

/**
 * In text mode this only hands sending to the listener. Otherwise it closes the emoji panel, the
 * keyboard and the doodle controls.
 */
class SendOrCloseClickListener implements View.OnClickListener {
    final MsgCommonView this$0;

    SendOrCloseClickListener(MsgCommonView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (this.this$0.mIsSendTxt) {
            if (this.this$0.mHandleEventListener != null) {
                this.this$0.mHandleEventListener.onHandleTextMsgEvent();
                return;
            }
            return;
        }
        long currentTime = SystemClock.uptimeMillis();
        long time = currentTime - this.this$0.mLastClickTime;
        // The timestamp also updates on ignored clicks, so a steady stream of fast repeat taps
        // keeps being dropped.
        this.this$0.mLastClickTime = currentTime;
        // Ignore clicks repeated within 500 ms
        if (time > 500) {
            ViewUtils.hide(this.this$0.mEmojiMainLayout);
            SoftInputUtils.setAdjustPan(this.this$0.getContext());
            SoftInputUtils.hideKeyboard(this.this$0.getContext(), this.this$0.mMsgEt);
            this.this$0.mMsgEt.setBackgroundResource(R.drawable.chat_input_box);
            if (this.this$0.mDoodleControllerView != null) {
                this.this$0.mDoodleControllerView.onHideDoodlePaintViewController();
            }
            if (this.this$0.mFaceBtn.isChecked()) {
                this.this$0.mFaceBtn.setChecked(false);
            }
            // The follow-up runs 250 ms later, after the keyboard has started hiding.
            MainThreadPoster.postDelayed(new BoardResetRunnable(this), 250);
        }
    }
}
