/*
 * Receives the result of approveBuddy and, after an 800 ms delay on uiHandler, hands success to
 * AddBuddySuccessRunnable2 and failure to AddBuddyFailRunnable2.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class AddBuddyResultCallback implements ResultCallback {

    AddBuddyClickListener clickListener;

    AddBuddyResultCallback(AddBuddyClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onResp(Object result)
    {
        clickListener.activity.uiHandler.postDelayed(new AddBuddySuccessRunnable2(this), 800L);
    }

    @Override
    public void onError(Object error)
    {
        clickListener.activity.uiHandler.postDelayed(new AddBuddyFailRunnable2(this), 800L);
    }

    /**
     * No UI work is done on cancel.
     */
    @Override
    public void onCancel()
    {
    }

}
