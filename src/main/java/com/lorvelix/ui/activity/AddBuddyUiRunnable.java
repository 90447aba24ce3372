/*
 * Ends a successful approve by stopping the loading animation on the clicked view and switching
 * the activity into the buddy state, unlike the addBuddy path, which shows a waiting state.
 */
package com.lorvelix.ui.activity;

class AddBuddyUiRunnable implements Runnable {

    AddBuddySuccessRunnable2 runnable;

    AddBuddyUiRunnable(AddBuddySuccessRunnable2 runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public void run()
    {
        runnable.callback.clickListener.activity.setLoadingAnim(runnable.callback.clickListener.view, runnable.callback.clickListener.imageView, false);
        runnable.callback.clickListener.activity.setBuddyState(true);
    }

}
