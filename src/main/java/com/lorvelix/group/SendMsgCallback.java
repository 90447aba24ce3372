/*
 * Finishes a queued message send. On a timeout, an error reply or a failed result it marks the
 * message as failed with status 2, and on success it marks it with status 1 plus the server
 * timestamp. Each path updates the stored message and its mailbox entry, tells the caller's
 * ResultCallback, and sends a notification through notifier4115 carrying mail_type 0, the mailbox
 * jid, the message id rid and the status. Unlike the other callbacks here, it passes its own
 * timeout to RequestCallback.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.protocol.model.DeliverMsgResp;
import com.lorvelix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_mailer;

/**
 * 发送消息回调
 */
class SendMsgCallback extends RequestCallback {

    final MessageManager owner;

    /**
     * Its jid names the mailbox entry to update, and its read_destroy flag decides whether a read
     * time is stored on success.
     */
    final QdOneMsg msg;    // 消息体
    final ResultCallback listener;    // 回调句柄

    SendMsgCallback(MessageManager parent, long seriId, long timeout, QdOneMsg msg, ResultCallback cb) {
        super(seriId, timeout);
        owner = parent;
        this.msg = msg;
        listener = cb;
    }

    @Override
    public void onTimeout() {
        // A failure stores status 2 with -1 as the time, and the mailbox entry gets time 0 and
        // status 2.
        QdOneMsg.updateMsgStatus(rid, 2, -1L);
        MailBox.updateInfo(msg.jid, 0, rid, 0l, 2);

        //回调UI
        if (listener != null) {
            JSONObject res = new JSONObject();
            try {
                res.put("msgid", rid);
                res.put("status", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The caller gets only msgid and status, e.g. {msgid: rid, status: 2}; the mailbox
            // fields go only to the global notification below.
            listener.onError(res);
        }

        //回调全局通知
        JSONObject res = new JSONObject();
        try {
            res.put("mail_type", 0);
            res.put("mail_id", msg.jid);
            res.put("msgid", rid);
            res.put("status", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NotifierRegistry.getInstance().notifier4115.sendNotify(res);
    }

    @Override
    public void onResp(final Object obj) {
        LogUtil.v(MessageManager.TAG, "rowid:" + rid);
        DeliverMsgResp resp = new DeliverMsgResp((qd_mailer) obj);

        // Any nonzero ret counts as a failure, e.g. ret 3 takes the same path as a timeout.
        boolean isFailed = (resp.ret.intValue() != 0);

        if (isFailed) {//发送失败
            QdOneMsg.updateMsgStatus(rid, 2, -1L);
            MailBox.updateInfo(msg.jid, 0, rid, 0L, 2);

            //回调UI
            if (listener != null) {
                JSONObject res = new JSONObject();
                try {
                    res.put("msgid", rid);
                    res.put("status", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                listener.onError(res);
            }

            //回调全局通知
            JSONObject res = new JSONObject();
            try {
                res.put("mail_type", 0);
                res.put("mail_id", msg.jid);
                res.put("msgid", rid);
                res.put("status", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            NotifierRegistry.getInstance().notifier4115.sendNotify(res);
        } else {
            //设置状态为发送成功
            LogUtil.v("WLTest", "send suc.");
            // The server timestamp is narrowed to int for both the message and the mailbox entry.
            QdOneMsg.updateMsgStatus(rid, 1, resp.serverTimestamp.intValue());
            // Messages with read_destroy 1 also get the send time stored as their read time.
            if (msg.read_destroy == 1) {
                QdOneMsg.updateMsgReadtime(rid, resp.serverTimestamp.intValue());
            }
            MailBox.updateInfo(msg.jid, 0, rid, resp.serverTimestamp.intValue(), 1);

            //回调UI
            if (listener != null) {
                // On success the caller receives rid itself, not a JSON object.
                listener.onResp(rid);
            }

            //回调全局通知
            JSONObject res = new JSONObject();
            try {
                res.put("mail_type", 0);
                res.put("mail_id", msg.jid);
                res.put("msgid", rid);
                res.put("status", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            NotifierRegistry.getInstance().notifier4115.sendNotify(res);

        }
    }

    @Override
    public void onError(final Object obj) {
        // Here the caller is told before the store is updated, and it gets null instead of the
        // msgid/status object sent on timeout.
        if (listener != null) {
            listener.onError(null);
        }

        QdOneMsg.updateMsgStatus(rid, 2, -1L);
        MailBox.updateInfo(msg.jid, 0, rid, 0l, 2);

        //回调全局通知
        JSONObject res = new JSONObject();
        try {
            res.put("mail_type", 0);
            res.put("mail_id", msg.jid);
            res.put("msgid", rid);
            res.put("status", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NotifierRegistry.getInstance().notifier4115.sendNotify(res);
    }

}
