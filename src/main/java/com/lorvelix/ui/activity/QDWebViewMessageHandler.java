/*
 * Loads a new URL in the web view activity when message code 792 arrives, and ignores every other
 * code.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.components.h5.model.H5NotifyMsg;

class QDWebViewMessageHandler extends Handler{

  final QDWebViewActivity host;

  QDWebViewMessageHandler(QDWebViewActivity activity) {
    this.host = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    if(msg.what == 792){
      // For this code, msg.obj must be an H5NotifyMsg, and its message body is used as the URL.
      H5NotifyMsg notify = (H5NotifyMsg)msg.obj;
      String body = notify.mMsg.msg_body;
      host.loadNewUrl(body);
    }
  }
}
