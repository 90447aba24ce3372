/*
 * Runs from uiHandler 800 ms after approveBuddy succeeds and forwards to AddBuddyUiRunnable
 * through runOnUiThread, which runs it at once if already on the UI thread.
 */
package com.lorvelix.ui.activity;

class AddBuddySuccessRunnable2 implements Runnable {

    AddBuddyResultCallback callback;

    AddBuddySuccessRunnable2(AddBuddyResultCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.clickListener.activity.runOnUiThread(new AddBuddyUiRunnable(this));
    }

}
