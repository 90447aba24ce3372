/*
 * Second step of the successful add-buddy path: once the delay has passed, it hands an
 * AddBuddySuccessRunnable to the activity's postRunOnUiThread.
 */
package com.lorvelix.ui.activity;

class AddBuddySuccessPoster implements Runnable {
    final AddBuddyRespListener listener;

    AddBuddySuccessPoster(AddBuddyRespListener addBuddyRespListener) {
        this.listener = addBuddyRespListener;
    }

    @Override
    public void run() {
        this.listener.activity.postRunOnUiThread(new AddBuddySuccessRunnable(this));
    }
}
