package com.lorvelix.ui.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtil;

/**
 * On finger up over the list, closes the emoji panel or the keyboard and consumes the tap.
 */
class MsgListTouchListener implements View.OnTouchListener {
    final MsgCommonView this$0;

    MsgListTouchListener(MsgCommonView this$0) {
        this.this$0 = this$0;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // 1 is MotionEvent.ACTION_UP. Other actions are not consumed.
        if (event.getAction() == 1) {
            this.this$0.setInputBackgroundCanNotUse();
            if (this.this$0.mFaceBtn.isChecked()) {
                if (ViewUtils.isVisible(this.this$0.mEmojiMainLayout) || ViewUtils.isVisible(this.this$0.mGifDetailView)) {
                    // When the doodle tab is selected the panels stay open, but the tap is still
                    // consumed.
                    if (!(this.this$0.mEmoRadioGroup == null || this.this$0.mEmoRadioGroup.getCheckedRadioButtonId() == R.id.emo_doodle)) {
                        ViewUtils.hide(this.this$0.mEmojiMainLayout);
                        ViewUtils.hide(this.this$0.mGifDetailView);
                        this.this$0.dynamicRegisterCheckedChangeListener();
                    }
                    return true;
                }
            } else if (this.this$0.isShowingKeyboard()) {
                LogUtil.verbose(MsgCommonView.TAG, "setListView >>> isShowingKeyboard!");
                SoftInputUtils.hideKeyboard(this.this$0.getContext(), this.this$0.mMsgEt);
                SoftInputUtils.setResizeActivity(this.this$0.getContext());
                if (ViewUtils.isVisible(this.this$0.mEmojiMainLayout) || ViewUtils.isVisible(this.this$0.mGifDetailView)) {
                    ViewUtils.hide(this.this$0.mEmojiMainLayout);
                    ViewUtils.hide(this.this$0.mGifDetailView);
                    this.this$0.dynamicRegisterCheckedChangeListener();
                    return true;
                }
                return true;
            }
        }
        return false;
    }
}
