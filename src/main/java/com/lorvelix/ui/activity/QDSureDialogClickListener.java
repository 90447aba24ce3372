/*
 * Dismisses the activity's confirmation dialog on click, and does nothing when no dialog is
 * stored.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class QDSureDialogClickListener implements View.OnClickListener{

  final QDActivity host;

  QDSureDialogClickListener(QDActivity activity) {
    this.host = activity;
  }

  @Override
  public void onClick(View v) {
    if (host.mSureDialog != null) {
      host.mSureDialog.dismiss();
    }
  }
}
