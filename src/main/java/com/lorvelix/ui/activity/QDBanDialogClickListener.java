/*
 * Closes the ban dialog if one is stored. When built with login true, it also opens LoginActivity
 * and finishes the current activity.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

class QDBanDialogClickListener implements View.OnClickListener{

  final boolean loginAfterDismiss;
  final QDActivity host;

  QDBanDialogClickListener(QDActivity activity, boolean login) {
    loginAfterDismiss = login;
    this.host = activity;
  }

  @Override
  public void onClick(View v) {
    // The null check lets a click do its work even when no ban dialog reference is held.
    if (host.mBanDialog != null) {
      host.mBanDialog.dismiss();
    }
    if (loginAfterDismiss) {
      Intent i = new Intent(host, LoginActivity.class);
      host.startActivity(i);
      host.finish();
    }
  }
}
