/*
 * On a version dialog click, logs the user out, opens the error's download URL with an ACTION_VIEW
 * intent, and finishes the activity.
 */
package com.lorvelix.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.QdError;

class QDVersionDialogListener implements DialogInterface.OnClickListener{

  final QDActivity host;
  final QdError error;

  QDVersionDialogListener(QDActivity activity, QdError error) {
    this.host = activity;
    this.error = error;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    try {
      // Logout happens before the intent is built, so the user is logged out even if no app can
      // open the URL.
      CurrentUser.logout();
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse(error.downloadUrl));
      host.startActivity(intent);
      host.finish();
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
      host.finish();
    }
  }
}
