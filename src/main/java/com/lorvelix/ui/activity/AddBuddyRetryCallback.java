/*
 * Receives the result of addBuddy and, after 800 ms on uiHandler, runs
 * AddBuddyRetrySuccessRunnable on success or AddBuddyRetryFailRunnable on error; neither goes
 * through runOnUiThread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class AddBuddyRetryCallback implements ResultCallback {

    AddBuddyClickListener clickListener;

    AddBuddyRetryCallback(AddBuddyClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onResp(Object result)
    {
        clickListener.activity.uiHandler.postDelayed(new AddBuddyRetrySuccessRunnable(this), 800L);
    }

    @Override
    public void onError(Object error)
    {
        clickListener.activity.uiHandler.postDelayed(new AddBuddyRetryFailRunnable(this), 800L);
    }

    /**
     * No UI work is done on cancel.
     */
    @Override
    public void onCancel()
    {
    }

}
