/*
 * Runs after ChainStepThree's 360 ms delay and performs the last chain step with no completion
 * callback, which ends the sequence.
 */
package com.lorvelix.ui.activity;

class ChainFinalRunnable implements Runnable {
    final ChainStepThree owner;

    ChainFinalRunnable(ChainStepThree step) {
        this.owner = step;
    }

    @Override
    public void run() {
        MsgBaseActivity.runChainStep(owner.owner.owner.owner.activity, null);
    }
}
