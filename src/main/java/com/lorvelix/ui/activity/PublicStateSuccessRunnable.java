/*
 * Dismisses the progress dialog, returns the text typed in the input under the extra_str key, and
 * finishes the editor.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

class PublicStateSuccessRunnable implements Runnable{

  final PublicStateResponseListener parent;

  PublicStateSuccessRunnable(PublicStateResponseListener listener) {
    this.parent = listener;
  }

  @Override
  public void run() {
    parent.parent.host.dismissProgressDialog();
    Intent intent = new Intent();
    intent.putExtra("extra_str", parent.parent.host.contentInput.getText().toString());
    // -1 equals Activity.RESULT_OK, so the caller's onActivityResult sees success together with
    // the extra.
    parent.parent.host.setResult(-1, intent);
    parent.parent.host.finish();
  }
}
