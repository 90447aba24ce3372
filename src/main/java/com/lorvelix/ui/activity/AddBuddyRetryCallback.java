package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class AddBuddyRetryCallback implements ResultCallback {

    AddBuddyClickListener clickListener;

    AddBuddyRetryCallback(AddBuddyClickListener paramSingleMsgActivity2)
    {
        clickListener = paramSingleMsgActivity2;
    }

    /**
     * Uses the same 800 ms delay as AddBuddyResultCallback, but on success it shows that the
     * request was sent instead of setting the buddy state.
     */
    @Override
    public void onResp(Object paramObject)
    {
        clickListener.activity.uiHandler.postDelayed(new AddBuddyRetrySuccessRunnable(this), 800L);
    }

    @Override
    public void onError(Object paramObject)
    {
        clickListener.activity.uiHandler.postDelayed(new AddBuddyRetryFailRunnable(this), 800L);
    }

    @Override
    public void onCancel()
    {
    }

}
