/*
 * Dismisses the base activity's alert dialog on click. mAlertDialog is not null-checked, so it
 * must already be set when the click arrives.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class QDAlertDialogClickListener implements View.OnClickListener{
  final QDBaseActivity host;

  QDAlertDialogClickListener(QDBaseActivity activity) {
    this.host = activity;
  }

  @Override
  public void onClick(View v) {
    host.mAlertDialog.dismiss();
  }
}
