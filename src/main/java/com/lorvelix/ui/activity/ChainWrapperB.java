/*
 * Second link of the wrapper chain: when the action started by ChainWrapperA finishes, runs
 * another action with ChainWrapperFinal waiting on it.
 */
package com.lorvelix.ui.activity;

class ChainWrapperB implements MsgBaseActivity.ActionCallback {
    final ChainWrapperA owner;

    ChainWrapperB(ChainWrapperA wrapper) {
        this.owner = wrapper;
    }

    @Override
    public void onFinish() {
        MsgBaseActivity.runChainAction(owner.activity, new ChainWrapperFinal(this));
    }
}
