/*
 * Keeps MsgCommonView in step with the emoji toggle: it records the checked state that the
 * keyboard layout listener reads later, scrolls the list to the bottom, then switches between
 * keyboard and emoji panel.
 */
package com.lorvelix.ui.view;

import android.widget.CompoundButton;

class EmoToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MsgCommonView msgCommonView;

    EmoToggleListener(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        this.msgCommonView.mEmoCheckedState = isChecked;
        this.msgCommonView.scrollToBottomListItem();
        this.msgCommonView.handleKeyOrEmo(isChecked);
    }
}
