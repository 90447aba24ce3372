/*
 * Runs on every global layout pass to infer the soft keyboard height from the visible window frame
 * and reconcile the emoji panel with it. A height above 200 dp counts as an open keyboard; its
 * value is kept in MsgCommonView and saved to preferences so the panel can match it later. Any
 * smaller height counts as closed, may hide or resize the panel, and resets the current height.
 */
package com.lorvelix.ui.view;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.SystemUtils;

class KeyboardHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MsgCommonView msgCommonView;

    KeyboardHeightLayoutListener(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        this.msgCommonView.getWindowVisibleDisplayFrame(r);
        // Height of the screen area hidden below the visible frame (the soft keyboard)
        int height = this.msgCommonView.getRootView().getHeight() - r.bottom;
        // Until emoji-checked monitoring is started, the host is told on each pass that the board
        // height is zero.
        if (!this.msgCommonView.mStartMonitoringEmoIsChecked && this.msgCommonView.mInterface != null) {
            this.msgCommonView.mInterface.callBoardUp(0);
        }
        if (height > SystemUtils.dpToPx(this.msgCommonView.getContext(), 200.0f)) {
            // Reacts only when a previous height is known and it has changed; on the first open
            // the panel is left alone.
            if (!(this.msgCommonView.mMaxKeyboardHeight == 0 || this.msgCommonView.mMaxKeyboardHeight == height)) {
                LogUtil.verbose(MsgCommonView.TAG, "mKeyboardHeight:" + this.msgCommonView.mMaxKeyboardHeight + ";height:" + height);
                // A shrinking keyboard, say from 900 to 800 px, resizes the panel to 800; a
                // growing one hides the panel and switches the window to pan mode instead.
                if (this.msgCommonView.mMaxKeyboardHeight > height) {
                    this.msgCommonView.setMainEmojiLayoutParams(height);
                } else {
                    SoftInputUtils.setAdjustPan(this.msgCommonView.getContext());
                    ViewUtils.hide(this.msgCommonView.mEmojiMainLayout);
                }
            }
            LogUtil.verbose(MsgCommonView.TAG, "mCurrentKeyboardHeight != height:" + (this.msgCommonView.mCurrentKeyboardHeight != height));
            if (!(this.msgCommonView.mIsDiyAddClicked || this.msgCommonView.mCurrentKeyboardHeight == height)) {
            }
            this.msgCommonView.mCurrentKeyboardHeight = height;
            // Despite the field name, this stores the latest open height, not the largest one
            // seen.
            this.msgCommonView.mMaxKeyboardHeight = height;
            PrefsUtils.saveInt(this.msgCommonView.getContext(), "qdconfig", "keyboard", this.msgCommonView.mMaxKeyboardHeight);
            return;
        }
        LogUtil.verbose(MsgCommonView.TAG, "onGlobalLayout >>>:" + this.msgCommonView.mCurrentKeyboardHeight);
        // A closed keyboard is where monitoring, armed when the emoji maker is cancelled, gets its
        // callback.
        if (this.msgCommonView.mStartMonitoringEmoIsChecked) {
            this.msgCommonView.monitorEmoCheckedCallback();
        }
        LogUtil.verbose(MsgCommonView.TAG, "visiable >>>" + ViewUtils.isVisible(this.msgCommonView.mEmojiMainLayout));
        LogUtil.verbose(MsgCommonView.TAG, "mEmoCheckedState >>>" + this.msgCommonView.mEmoCheckedState);
        if (!this.msgCommonView.mEmoCheckedState && ViewUtils.isVisible(this.msgCommonView.mEmojiMainLayout)) {
            // With no height recorded in this view yet, the panel uses the saved height, or 324 dp
            // when nothing was saved.
            if (this.msgCommonView.mMaxKeyboardHeight == 0) {
                SoftInputUtils.setAdjustPan(this.msgCommonView.getContext());
                this.msgCommonView.setMainEmojiLayoutParams(PrefsUtils.getInt(this.msgCommonView.getContext(), "qdconfig", "keyboard", SystemUtils.dpToPx(this.msgCommonView.getContext(), 324.0f)));
                if (this.msgCommonView.mDoodleControllerView != null) {
                    this.msgCommonView.mDoodleControllerView.onHideBottomControllerView();
                }
            } else {
                LogUtil.verbose(MsgCommonView.TAG, "onhide >>>");
                // A nonzero current height means the keyboard was open on the previous pass and
                // has just closed, so the panel is hidden too.
                if (this.msgCommonView.mCurrentKeyboardHeight != 0) {
                    SoftInputUtils.setAdjustPan(this.msgCommonView.getContext());
                    ViewUtils.hide(this.msgCommonView.mEmojiMainLayout);
                    this.msgCommonView.setInputBackgroundCanNotUse();
                } else {
                    SoftInputUtils.setAdjustPan(this.msgCommonView.getContext());
                }
                if (this.msgCommonView.mDoodleControllerView != null) {
                    this.msgCommonView.mDoodleControllerView.onHideBottomControllerView();
                }
            }
        }
        // Every closed-keyboard pass clears the current height, and the open branch sets it again.
        this.msgCommonView.mCurrentKeyboardHeight = 0;
    }
}
