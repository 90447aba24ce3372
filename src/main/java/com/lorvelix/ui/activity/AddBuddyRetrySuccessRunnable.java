/*
 * Ends a successful addBuddy request by stopping the loading animation and then showing the
 * waiting state on the second view, image and text view, without setting the buddy state.
 */
package com.lorvelix.ui.activity;

class AddBuddyRetrySuccessRunnable implements Runnable {

    AddBuddyRetryCallback callback;

    AddBuddyRetrySuccessRunnable(AddBuddyRetryCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.clickListener.activity.setLoadingAnim(callback.clickListener.view, callback.clickListener.imageView, false);
        callback.clickListener.activity.showAddBuddyWait(callback.clickListener.secondView, callback.clickListener.secondImageView, callback.clickListener.textView);
    }

}
