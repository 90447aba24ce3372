/*
 * Handles the button next to the input. In text-send mode it hands the send to the event handler;
 * otherwise it closes the emoji panel, keyboard and doodle controller and schedules a delayed
 * board reset.
 */
package com.lorvelix.ui.view;

import android.os.SystemClock;
import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;

class SendOrCloseClickListener implements View.OnClickListener {
    final MsgCommonView msgCommonView;

    SendOrCloseClickListener(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    public void onClick(View v) {
        if (this.msgCommonView.mIsSendTxt) {
            if (this.msgCommonView.mHandleEventListener != null) {
                this.msgCommonView.mHandleEventListener.onHandleTextMsgEvent();
                return;
            }
            return;
        }
        long currentTime = SystemClock.uptimeMillis();
        long time = currentTime - this.msgCommonView.mLastClickTime;
        // The time is saved on every click, including ignored ones, so steady tapping keeps being
        // ignored: with clicks at 1000, 1300 and 1700 ms, the second and third are skipped because
        // each gap is at most 500.
        this.msgCommonView.mLastClickTime = currentTime;
        // Ignore clicks repeated within 500 ms
        if (time > 500) {
            ViewUtils.hide(this.msgCommonView.mEmojiMainLayout);
            SoftInputUtils.setAdjustPan(this.msgCommonView.getContext());
            SoftInputUtils.hideKeyboard(this.msgCommonView.getContext(), this.msgCommonView.mMsgEt);
            // The input box background goes back to the plain chat box drawable once the panels
            // close.
            this.msgCommonView.mMsgEt.setBackgroundResource(R.drawable.chat_input_box);
            if (this.msgCommonView.mDoodleControllerView != null) {
                this.msgCommonView.mDoodleControllerView.onHideDoodlePaintViewController();
            }
            if (this.msgCommonView.mFaceBtn.isChecked()) {
                this.msgCommonView.mFaceBtn.setChecked(false);
            }
            MainThreadPoster.postDelayed(new BoardResetRunnable(this), 250);
        }
    }
}
