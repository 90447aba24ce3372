/*
 * Dispatches session messages to an activity by message code. Most codes show a dialog or restart
 * login only while the window is active and otherwise just finish the activity. One code always
 * finishes, and another only dismisses the kickout dialog. Any unlisted code is logged and
 * ignored.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorvelix.protocol.model.QdError;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NotificationHelper;

class QDMessageHandler extends Handler{

  final QDActivity host;

  QDMessageHandler(QDActivity activity) {
    this.host = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    LogUtil.verbose(QDActivity.QDTAG, "msg.what:" + msg.what);
    switch (msg.what) {
      case 256:
        // Notifications are cleared whether or not the window is active.
        NotificationHelper.getInstance().clearAllNotifications();
        if (host.getWindow().isActive()) {
          host.showKickoutDialog();
        } else {
          host.finish();
        }
        break;
      case 272:
        // msg.obj must hold a QdError or null. A null error on an active window does nothing, and
        // the activity stays open.
        QdError error = (QdError) msg.obj;
        if (host.getWindow().isActive()) {
          if (error != null) {
            host.showVersionDialog(error);
          }
        } else {
          host.finish();
        }
        break;
      case 275:
        if (host.getWindow().isActive()) {
          Intent i = new Intent(host, LoginActivity.class);
          host.startActivity(i);
          host.finish();
        } else {
          host.finish();
        }
        break;
      case 276:
        // The ban dialog needs both an active window and isShow. msg.obj must be an Integer, and
        // the second argument is passed as true.
        if (host.getWindow().isActive() && host.isShow) {
          host.showBanDialog((Integer) msg.obj, true);
        } else {
          host.finish();
        }
        break;
      case 4114:
        host.finish();
        break;
      case 4133:
        // This code leaves the activity running and only closes the kickout dialog.
        host.dismissKickoutDialog();
        break;
    }
  }
}
