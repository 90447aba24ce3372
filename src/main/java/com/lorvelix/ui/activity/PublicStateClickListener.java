/*
 * Handles the state editor's two buttons. OK submits the state through the activity and cancel
 * finishes it; clicks from any other view id are ignored.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

class PublicStateClickListener implements View.OnClickListener{

  final PublicStateActivity host;

  PublicStateClickListener(PublicStateActivity activity) {
    this.host = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_ok:
        host.submitState();
        break;
      case R.id.btn_cancel:
        host.finish();
        break;
    }
  }
}
