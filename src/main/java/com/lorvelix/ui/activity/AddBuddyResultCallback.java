package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class AddBuddyResultCallback implements ResultCallback {

    AddBuddyClickListener clickListener;

    AddBuddyResultCallback(AddBuddyClickListener paramSingleMsgActivity2)
    {
        clickListener = paramSingleMsgActivity2;
    }

    /**
     * Waits 800 ms on uiHandler before touching the UI. A cancel leaves the entry in its triggered
     * state.
     */
    @Override
    public void onResp(Object paramObject)
    {
        clickListener.activity.uiHandler.postDelayed(new AddBuddySuccessRunnable2(this), 800L);
    }

    @Override
    public void onError(Object paramObject)
    {
        clickListener.activity.uiHandler.postDelayed(new AddBuddyFailRunnable2(this), 800L);
    }

    @Override
    public void onCancel()
    {
    }

}
