/*
 * Handles debounced clicks for MsgCommonView: a click on the input field is first routed to the
 * view's own handler, then every click is passed on to the host interface if one is set.
 */
package com.lorvelix.ui.view;

import android.view.View;

import com.lorvelix.callback.DebouncedClickListener;
import com.lorvelix.qdhuoxing.R;

class CommonClickListener extends DebouncedClickListener {
    final MsgCommonView msgCommonView;

    CommonClickListener(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.input_edit:
                this.msgCommonView.performClickOrTouchInputEdit();
                break;
        }
        if (this.msgCommonView.mInterface != null) {
            this.msgCommonView.mInterface.onClickView(view);
        }
    }
}
