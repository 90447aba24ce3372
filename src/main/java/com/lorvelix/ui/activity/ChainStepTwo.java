/*
 * After the step started by ChainStepOne finishes, waits 360 ms on the activity's handler and then
 * lets ChainDelayRunnable run the next step.
 */
package com.lorvelix.ui.activity;

class ChainStepTwo implements MsgBaseActivity.ActionCallback {
    final ChainStepOne owner;

    ChainStepTwo(ChainStepOne step) {
        this.owner = step;
    }

    @Override
    public void onFinish() {
        owner.activity.mHandler.postDelayed(
                new ChainDelayRunnable(this),
                360L
        );
    }
}
