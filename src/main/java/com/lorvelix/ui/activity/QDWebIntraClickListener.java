/*
 * Routes clicks in the web intra activity. Only the action bar back button acts, and it calls
 * finishWithCancel.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

class QDWebIntraClickListener implements View.OnClickListener{

  final QDWebIntraActivity host;

  QDWebIntraClickListener(QDWebIntraActivity activity) {
    this.host = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.actionbar_back:
        host.finishWithCancel();
    }
  }
}
