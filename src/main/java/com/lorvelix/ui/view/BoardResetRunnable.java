package com.lorvelix.ui.view;

/**
 * Runs 250 ms after the panels and keyboard were closed and lets the message board settle back
 * down.
 */
class BoardResetRunnable implements Runnable {
    final SendOrCloseClickListener this$1;

    BoardResetRunnable(SendOrCloseClickListener this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        if (this.this$1.this$0.mInterface != null) {
            this.this$1.this$0.mInterface.callBoardUp(0);
        }
    }
}
