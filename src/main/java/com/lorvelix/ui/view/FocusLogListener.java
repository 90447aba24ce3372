/*
 * Logs focus changes of the view it is attached to at verbose level and changes no state.
 */
package com.lorvelix.ui.view;

import android.view.View;

import com.lorvelix.utils.LogUtil;

class FocusLogListener implements View.OnFocusChangeListener {
    final MsgCommonView msgCommonView;

    FocusLogListener(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtil.verbose(MsgCommonView.TAG, "hasFocus:" + hasFocus);
    }
}
