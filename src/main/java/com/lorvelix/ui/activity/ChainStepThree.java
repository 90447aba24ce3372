/*
 * After the second chained step finishes, waits 360 ms on the activity's handler before
 * ChainFinalRunnable runs the last step.
 */
package com.lorvelix.ui.activity;

class ChainStepThree implements MsgBaseActivity.ActionCallback {
    final ChainDelayRunnable owner;

    ChainStepThree(ChainDelayRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onFinish() {
        // The activity is reached through the owner chain ChainDelayRunnable, ChainStepTwo and
        // ChainStepOne.
        owner.owner.owner.activity.mHandler.postDelayed(
                new ChainFinalRunnable(this),
                360L
        );
    }
}
