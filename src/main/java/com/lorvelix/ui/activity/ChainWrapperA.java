/*
 * Once its own action finishes, runs two more chained actions through ChainWrapperB and
 * ChainWrapperFinal, then a last one that gets the stored callback.
 */
package com.lorvelix.ui.activity;

class ChainWrapperA implements MsgBaseActivity.ActionCallback {
    final MsgBaseActivity activity;
    /**
     * Passed as the callback of the last runChainAction call, which ChainWrapperFinal makes.
     */
    final MsgBaseActivity.ActionCallback callback;

    ChainWrapperA(MsgBaseActivity activity, MsgBaseActivity.ActionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        MsgBaseActivity.runChainAction(activity, new ChainWrapperB(this));
    }
}
