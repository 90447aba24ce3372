/*
 * Last link of the wrapper chain: runs one more action and passes ChainWrapperA's original
 * callback as its completion callback.
 */
package com.lorvelix.ui.activity;

class ChainWrapperFinal implements MsgBaseActivity.ActionCallback {
    final ChainWrapperB owner;

    ChainWrapperFinal(ChainWrapperB wrapper) {
        this.owner = wrapper;
    }

    @Override
    public void onFinish() {
        MsgBaseActivity.runChainAction(owner.owner.activity, owner.owner.callback);
    }
}
