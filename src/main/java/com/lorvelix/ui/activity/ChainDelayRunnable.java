/*
 * Runs after ChainStepTwo's 360 ms delay and performs the next chain step, with ChainStepThree as
 * its completion callback.
 */
package com.lorvelix.ui.activity;

class ChainDelayRunnable implements Runnable {
    final ChainStepTwo owner;

    ChainDelayRunnable(ChainStepTwo step) {
        this.owner = step;
    }

    @Override
    public void run() {
        MsgBaseActivity.runChainStep(owner.owner.activity, new ChainStepThree(this));
    }
}
