package com.lorvelix.ui.view;

/**
 * Runs 250 ms after the panels and keyboard were closed and lets the message board settle back
 * down.
 */
class MsgCommonView$2$1 implements Runnable {
    final MsgCommonView$2 this$1;

    MsgCommonView$2$1(MsgCommonView$2 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        if (this.this$1.this$0.mInterface != null) {
            this.this$1.this$0.mInterface.callBoardUp(0);
        }
    }
}
