/*
 * Runs from uiHandler 800 ms after an approve request fails, and moves the failure toast and the
 * animation stop onto the UI thread.
 */
package com.lorvelix.ui.activity;

class AddBuddyFailRunnable2 implements Runnable {

    AddBuddyResultCallback callback;

    AddBuddyFailRunnable2(AddBuddyResultCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.clickListener.activity.runOnUiThread(new AddBuddyFailToastRunnable(this));
    }

}
