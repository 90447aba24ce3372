/*
 * When run, shows the add-buddy-request-failed alert dialog on the activity it reaches through the
 * listener's adapter.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class AddBuddyFailedAlertRunnable implements Runnable{

  final NearBuddyRespListener parent;

  AddBuddyFailedAlertRunnable(NearBuddyRespListener listener) {
    this.parent = listener;
  }

  @Override
  public void run() {
    parent.adapter.activity.showAlertDialog(R.string.add_buddy_req_failed);
  }
}
