package com.lorvelix.ui.view;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.SystemUtils;

/**
 * Runs on every layout pass to track the soft keyboard height and keep the emoji panel sized to
 * match it.
 */
class KeyboardHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MsgCommonView this$0;

    KeyboardHeightLayoutListener(MsgCommonView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        this.this$0.getWindowVisibleDisplayFrame(r);
        // Height of the screen area hidden below the visible frame (the soft keyboard)
        int height = this.this$0.getRootView().getHeight() - r.bottom;
        // Each layout pass reports a zero board height until monitoring of the emoji toggle
        // starts.
        if (!this.this$0.mStartMonitoringEmoIsChecked && this.this$0.mInterface != null) {
            this.this$0.mInterface.callBoardUp(0);
        }
        // More than 200 dp hidden counts as the keyboard being open. Anything less is handled as
        // closed.
        if (height > SystemUtils.dpToPx(this.this$0.getContext(), 200.0f)) {
            // The height changed after one was already known. A smaller keyboard shrinks the panel
            // to fit, and a taller one hides it.
            if (!(this.this$0.mMaxKeyboardHeight == 0 || this.this$0.mMaxKeyboardHeight == height)) {
                LogUtil.verbose(MsgCommonView.TAG, "mKeyboardHeight:" + this.this$0.mMaxKeyboardHeight + ";height:" + height);
                if (this.this$0.mMaxKeyboardHeight > height) {
                    this.this$0.setMainEmojiLayoutParams(height);
                } else {
                    SoftInputUtils.setAdjustPan(this.this$0.getContext());
                    ViewUtils.hide(this.this$0.mEmojiMainLayout);
                }
            }
            LogUtil.verbose(MsgCommonView.TAG, "mCurrentKeyboardHeight != height:" + (this.this$0.mCurrentKeyboardHeight != height));
            if (!(this.this$0.mIsDiyAddClicked || this.this$0.mCurrentKeyboardHeight == height)) {
            }
            // The latest open height becomes both the current and the max height. It is saved so
            // the panel can be sized before the keyboard first opens.
            this.this$0.mCurrentKeyboardHeight = height;
            this.this$0.mMaxKeyboardHeight = height;
            PrefsUtils.saveInt(this.this$0.getContext(), "qdconfig", "keyboard", this.this$0.mMaxKeyboardHeight);
            return;
        }
        LogUtil.verbose(MsgCommonView.TAG, "onGlobalLayout >>>:" + this.this$0.mCurrentKeyboardHeight);
        if (this.this$0.mStartMonitoringEmoIsChecked) {
            this.this$0.monitorEmoCheckedCallback();
        }
        LogUtil.verbose(MsgCommonView.TAG, "visiable >>>" + ViewUtils.isVisible(this.this$0.mEmojiMainLayout));
        LogUtil.verbose(MsgCommonView.TAG, "mEmoCheckedState >>>" + this.this$0.mEmoCheckedState);
        if (!this.this$0.mEmoCheckedState && ViewUtils.isVisible(this.this$0.mEmojiMainLayout)) {
            // No keyboard height has been seen in this view yet, so the panel uses the saved
            // height, or 324 dp if none was saved.
            if (this.this$0.mMaxKeyboardHeight == 0) {
                SoftInputUtils.setAdjustPan(this.this$0.getContext());
                this.this$0.setMainEmojiLayoutParams(PrefsUtils.getInt(this.this$0.getContext(), "qdconfig", "keyboard", SystemUtils.dpToPx(this.this$0.getContext(), 324.0f)));
                if (this.this$0.mDoodleControllerView != null) {
                    this.this$0.mDoodleControllerView.onHideBottomControllerView();
                }
            } else {
                LogUtil.verbose(MsgCommonView.TAG, "onhide >>>");
                // A nonzero height means the keyboard was open on the previous pass and has just
                // closed.
                if (this.this$0.mCurrentKeyboardHeight != 0) {
                    SoftInputUtils.setAdjustPan(this.this$0.getContext());
                    ViewUtils.hide(this.this$0.mEmojiMainLayout);
                    this.this$0.setInputBackgroundCanNotUse();
                } else {
                    SoftInputUtils.setAdjustPan(this.this$0.getContext());
                }
                if (this.this$0.mDoodleControllerView != null) {
                    this.this$0.mDoodleControllerView.onHideBottomControllerView();
                }
            }
        }
        // Reset on every closed pass, so a nonzero value always means the previous pass saw the
        // keyboard open.
        this.this$0.mCurrentKeyboardHeight = 0;
    }
}
