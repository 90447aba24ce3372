/*
 * When run, only dismisses the state activity's progress dialog; the editor stays open.
 */
package com.lorvelix.ui.activity;

class PublicStateErrorRunnable implements Runnable{

  final PublicStateResponseListener parent;

  PublicStateErrorRunnable(PublicStateResponseListener listener) {
    this.parent = listener;
  }

  @Override
  public void run() {
    parent.parent.host.dismissProgressDialog();
  }
}
