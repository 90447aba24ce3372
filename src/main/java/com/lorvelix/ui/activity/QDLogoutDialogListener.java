/*
 * On a logout confirmation click, sends the logout notification and opens LoginActivity with
 * type_out set to 1. It then finishes the current activity so it does not stay behind the login
 * screen.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorvelix.core.NotifierRegistry;

class QDLogoutDialogListener implements DialogInterface.OnClickListener{

  final QDActivity host;

  QDLogoutDialogListener(QDActivity activity) {
    this.host = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    NotifierRegistry.getInstance().logoutNotifier.sendNotify();
    Intent _intent = new Intent(host, LoginActivity.class);
    _intent.putExtra("type_out", 1);
    host.startActivity(_intent);
    host.finish();
  }
}
