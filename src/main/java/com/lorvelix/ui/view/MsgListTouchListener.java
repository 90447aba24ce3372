/*
 * Handles touches that end on the message list: it folds away the emoji and GIF panels or the soft
 * keyboard and consumes the touch when it does so, letting other touches reach the list.
 */
package com.lorvelix.ui.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtil;

class MsgListTouchListener implements View.OnTouchListener {
    final MsgCommonView msgCommonView;

    MsgListTouchListener(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // The value 1 is MotionEvent.ACTION_UP, so only the finger lift acts; downs and moves pass
        // through for scrolling.
        if (event.getAction() == 1) {
            this.msgCommonView.setInputBackgroundCanNotUse();
            if (this.msgCommonView.mFaceBtn.isChecked()) {
                if (ViewUtils.isVisible(this.msgCommonView.mEmojiMainLayout) || ViewUtils.isVisible(this.msgCommonView.mGifDetailView)) {
                    // The panels stay open when the doodle tab is selected or no radio group
                    // exists, but the touch is still consumed either way.
                    if (!(this.msgCommonView.mEmoRadioGroup == null || this.msgCommonView.mEmoRadioGroup.getCheckedRadioButtonId() == R.id.emo_doodle)) {
                        ViewUtils.hide(this.msgCommonView.mEmojiMainLayout);
                        ViewUtils.hide(this.msgCommonView.mGifDetailView);
                        this.msgCommonView.dynamicRegisterCheckedChangeListener();
                    }
                    return true;
                }
            } else if (this.msgCommonView.isShowingKeyboard()) {
                LogUtil.verbose(MsgCommonView.TAG, "setListView >>> isShowingKeyboard!");
                SoftInputUtils.hideKeyboard(this.msgCommonView.getContext(), this.msgCommonView.mMsgEt);
                SoftInputUtils.setResizeActivity(this.msgCommonView.getContext());
                if (ViewUtils.isVisible(this.msgCommonView.mEmojiMainLayout) || ViewUtils.isVisible(this.msgCommonView.mGifDetailView)) {
                    ViewUtils.hide(this.msgCommonView.mEmojiMainLayout);
                    ViewUtils.hide(this.msgCommonView.mGifDetailView);
                    this.msgCommonView.dynamicRegisterCheckedChangeListener();
                    return true;
                }
                return true;
            }
        }
        // A lift with nothing to close, or any other action, is left to the list.
        return false;
    }
}
