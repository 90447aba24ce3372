/*
 * Settles the outcome of sending one group message, identified by rid and given its own timeout.
 * Success stores status 1 with the server timestamp; a timeout, a non-zero ret or a request error
 * stores status 2. Each path updates the QdGroupMsg row and the group's mailbox entry, informs the
 * caller, and then sends a status JSON (mail_type 1, mail_id gid, msgid, status) to the
 * message-status notifier.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.protocol.codec.IdCodec;
import com.lorvelix.protocol.model.GroupDeliverMsgResp;
import com.lorvelix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_mailer;

class GroupDeliverCallback extends RequestCallback {
  final GroupMessageEngine manager;
  final QdGroupMsg msg;
  final ResultCallback callback;

  GroupDeliverCallback(GroupMessageEngine manager, long rid, long timeout, QdGroupMsg msg, ResultCallback callback) {
    super(rid, timeout);
    this.manager = manager;
    this.msg = msg;
    this.callback = callback;
  }

  /**
   * Here and on the ret-failure path, the caller receives a JSON of msgid and status 2, while
   * onError passes null.
   */
  public void onTimeout() {
    QdGroupMsg.updateMsgStatus(this.rid, 2, 0L);
    MailBox.updateInfo(String.valueOf(this.msg.gid), 1, this.rid, 0L, 2);
    QdGroupMsg.updateMsgStatus(this.rid, 2, -1L);
    JSONObject status;
    if(this.callback != null) {
      status = new JSONObject();

      try {
        status.put("msgid", this.rid);
        status.put("status", 2);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      this.callback.onError(status);
    }

    // The notifier is sent after the callback on every path, whether or not a callback was given.
    status = new JSONObject();

    try {
      status.put("mail_type", 1);
      status.put("mail_id", this.msg.gid);
      status.put("msgid", this.rid);
      status.put("status", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    NotifierRegistry.getInstance().msgStatusNotifier.sendNotify(status);
  }

  public void onResp(Object o) {
    LogUtil.verbose("WLTest", "deliver group msg resp");
    // The reply is read as a qd_mailer, and any ret other than 0 is handled like a timeout.
    GroupDeliverMsgResp resp = new GroupDeliverMsgResp((qd_mailer)o);
    if(resp.ret.intValue() != 0) {
      QdGroupMsg.updateMsgStatus(this.rid, 2, 0L);
      MailBox.updateInfo(String.valueOf(this.msg.gid), 1, this.rid, 0L, 2);
      QdGroupMsg.updateMsgStatus(this.rid, 2, -1L);
      JSONObject status;
      if(this.callback != null) {
        status = new JSONObject();

        try {
          status.put("msgid", this.rid);
          status.put("status", 2);
        } catch (JSONException e) {
          e.printStackTrace();
        }

        this.callback.onError(status);
      }

      status = new JSONObject();

      try {
        status.put("mail_type", 1);
        status.put("mail_id", this.msg.gid);
        status.put("msgid", this.rid);
        status.put("status", 2);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      NotifierRegistry.getInstance().msgStatusNotifier.sendNotify(status);
    } else {
      // The server timestamp is taken with intValue and widened to long for both the row and the
      // mailbox.
      QdGroupMsg.updateMsgStatus(this.rid, 1, resp.timestamp.intValue());
      MailBox.updateInfo(String.valueOf(this.msg.gid), 1, this.rid, resp.timestamp.intValue(), 1);
      // For read_destroy messages the read time is also stored on the group message under the
      // same rid.
      if(this.msg.read_destroy == 1) {
        QdGroupMsg.updateMsgReadtime(this.rid, resp.timestamp.intValue());
      }

      if(this.callback != null) {
        // On success the caller gets the rid, the same id used as msgid in the notification.
        this.callback.onResp(this.rid);
      }

      JSONObject status = new JSONObject();

      try {
        status.put("mail_type", 1);
        status.put("mail_id", this.msg.gid);
        status.put("msgid", this.rid);
        status.put("status", 1);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      NotifierRegistry.getInstance().msgStatusNotifier.sendNotify(status);
    }

  }

  /**
   * Unlike the other failure paths, this one makes only the 0L status update, and the caller gets
   * null.
   */
  public void onError(Object o) {
    QdGroupMsg.updateMsgStatus(this.rid, 2, 0L);
    // As on the timeout and ret-failure paths, the mailbox key and mail_id use the raw gid.
    MailBox.updateInfo(String.valueOf(this.msg.gid), 1, this.rid, 0L, 2);
    if(this.callback != null) {
      this.callback.onError(null);
    }

    JSONObject status = new JSONObject();

    try {
      status.put("mail_type", 1);
      status.put("mail_id", this.msg.gid);
      status.put("msgid", this.rid);
      status.put("status", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    NotifierRegistry.getInstance().msgStatusNotifier.sendNotify(status);
  }
}
