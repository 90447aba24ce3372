/*
 * Receives the result of an add-buddy request and moves handling onto the activity's UI thread. A
 * response queues AddNearBuddyCheckRunnable, an error queues ShowAddBuddyFailedRunnable, and a
 * cancel does nothing.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.callback.ResultCallback;

class AddNearBuddyResponseListener implements ResultCallback{

  final AddNearBuddyActivity.BuddyTagClickListener host;
  final View view;

  AddNearBuddyResponseListener(AddNearBuddyActivity.BuddyTagClickListener clickListener, View view) {
    this.host = clickListener;
    this.view = view;
  }

  @Override
  public void onResp(Object obj) {
    host.activity.runOnUiThread(new AddNearBuddyCheckRunnable(this));
  }

  @Override
  public void onError(Object obj) {
    host.activity.runOnUiThread(new ShowAddBuddyFailedRunnable(this));
  }

  @Override
  public void onCancel() {

  }
}
