/*
 * Receives the result of reloading the current user after a state update and posts the matching
 * runnable to the activity's UI thread. On success the editor finishes with a result; on error
 * only the progress dialog is dismissed.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class PublicStateResponseListener implements ResultCallback {

  final PublicStateUpdateCallBack parent;

  PublicStateResponseListener(PublicStateUpdateCallBack callBack) {
    this.parent = callBack;
  }

  @Override
  public void onResp(Object obj) {
    parent.host.postRunOnUiThread(new PublicStateSuccessRunnable(this));
  }

  @Override
  public void onError(Object obj) {
    parent.host.postRunOnUiThread(new PublicStateErrorRunnable(this));
  }

  @Override
  public void onCancel() {
    //nothing
  }
}
