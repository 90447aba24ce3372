package com.lorvelix.ui.view;

import android.view.View;

import com.lorvelix.callback.DebouncedClickListener;
import com.lorvelix.qdhuoxing.R;

/**
 * Debounced clicks. The input box gets its own handling first, then every click is also passed to
 * mInterface.
 */
class CommonClickListener extends DebouncedClickListener {
    final MsgCommonView this$0;

    CommonClickListener(MsgCommonView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.input_edit:
                this.this$0.performClickOrTouchInputEdit();
                break;
        }
        if (this.this$0.mInterface != null) {
            this.this$0.mInterface.onClickView(view);
        }
    }
}
