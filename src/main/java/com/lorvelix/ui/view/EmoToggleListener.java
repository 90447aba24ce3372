package com.lorvelix.ui.view;

import android.widget.CompoundButton;

/**
 * Keeps the emoji toggle state in sync, then scrolls the list and swaps between keyboard and emoji
 * panel.
 */
class EmoToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MsgCommonView this$0;

    EmoToggleListener(MsgCommonView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        // Stored first because the global layout listener reads mEmoCheckedState when deciding
        // whether to hide the panel.
        this.this$0.mEmoCheckedState = isChecked;
        this.this$0.scrollToBottomListItem();
        this.this$0.handleKeyOrEmo(isChecked);
    }
}
