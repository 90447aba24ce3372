/*
 * When run, hands a ProfileAddBuddyFailedRunnable to the activity's postRunOnUiThread, so the
 * failure feedback runs there rather than on the caller's thread.
 */
package com.lorvelix.ui.activity;

class ProfileAddBuddyRunnable implements Runnable{
  final AddFriendCallback host;

  ProfileAddBuddyRunnable(AddFriendCallback callback) {
    this.host = callback;
  }

  @Override
  public void run() {
    host.activity.postRunOnUiThread(new ProfileAddBuddyFailedRunnable(this));
  }
}
