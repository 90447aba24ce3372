/*
 * Final step of the approve-failure path: shows the request-failed toast and stops the loading
 * animation that AddBuddyClickListener started on the same view and image.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class AddBuddyFailToastRunnable implements Runnable {

    AddBuddyFailRunnable2 runnable;

    AddBuddyFailToastRunnable(AddBuddyFailRunnable2 runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public void run()
    {
        runnable.callback.clickListener.activity.showToast(R.string.add_buddy_req_failed);
        runnable.callback.clickListener.activity.setLoadingAnim(runnable.callback.clickListener.view, runnable.callback.clickListener.imageView, false);
    }

}
