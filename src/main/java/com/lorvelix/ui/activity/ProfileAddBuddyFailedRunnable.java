/*
 * Turns off the profile activity's loading state and then shows a toast saying the add-buddy
 * request failed.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ProfileAddBuddyFailedRunnable implements Runnable{

  final ProfileAddBuddyRunnable parent;

  ProfileAddBuddyFailedRunnable(ProfileAddBuddyRunnable runnable) {
    this.parent = runnable;
  }

  @Override
  public void run() {
    parent.host.activity.setLoading(false);
    parent.host.activity.showToast(R.string.add_buddy_req_failed);
  }
}
