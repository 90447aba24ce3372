package com.lorvelix.ui.view;

/**
 * Runs 250 ms after the panels and keyboard were closed and lets the message board settle back
 * down.
 */
class BoardResetRunnable implements Runnable {
    final SendOrCloseClickListener sendOrCloseClickListener;

    BoardResetRunnable(SendOrCloseClickListener sendOrCloseClickListener) {
        this.sendOrCloseClickListener = sendOrCloseClickListener;
    }

    @Override
    public void run() {
        if (this.sendOrCloseClickListener.msgCommonView.mInterface != null) {
            this.sendOrCloseClickListener.msgCommonView.mInterface.callBoardUp(0);
        }
    }
}
