/*
 * Runs on the UI thread with the raw buddy lookup result. It casts the result to FindBuddyResp,
 * posts a ContactsResultRunnable through MainThreadPoster, and schedules ShowRandomRunnable on the
 * fragment's handler after 2000 ms.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.entity.FindBuddyResp;
import com.lorvelix.ui.tools.MainThreadPoster;

class FindBuddyRunnable implements Runnable {
    final FindBuddyCallback parent;
    final Object result;
    FindBuddyRunnable(FindBuddyCallback parent, Object result) {
        this.parent = parent;
        this.result = result;
    }
    @Override
    public void run() {
        // A response that is not a FindBuddyResp throws ClassCastException here.
        FindBuddyResp httpReq = (FindBuddyResp) result;
        MainThreadPoster.post(new ContactsResultRunnable(this, httpReq));
        if (parent.parent.fragment.handler != null) {
            parent.parent.fragment.handler.postDelayed(new ShowRandomRunnable(this), 2000);
        }
    }
}
