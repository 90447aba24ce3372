/*
 * Ends a failed addBuddy request by showing the same request-failed toast as the approve path and
 * stopping the loading animation on the clicked view.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class AddBuddyRetryFailRunnable implements Runnable {

    AddBuddyRetryCallback callback;

    AddBuddyRetryFailRunnable(AddBuddyRetryCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.clickListener.activity.showToast(R.string.add_buddy_req_failed);
        callback.clickListener.activity.setLoadingAnim(callback.clickListener.view, callback.clickListener.imageView, false);
    }

}
