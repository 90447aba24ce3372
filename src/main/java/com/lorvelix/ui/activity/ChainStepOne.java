/*
 * Once the first step finishes, starts the next chained step; ChainStepTwo then paces the
 * remaining steps with 360 ms pauses.
 */
package com.lorvelix.ui.activity;

class ChainStepOne implements MsgBaseActivity.ActionCallback {
    final MsgBaseActivity activity;

    ChainStepOne(MsgBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        MsgBaseActivity.runChainStep(activity, new ChainStepTwo(this));
    }
}
