/*
 * Receives incoming protocol messages, copies their fields into a BaseNotifyMsg record and stores
 * it through NotifyMsgDAO. Messages of type MSG_COMPONENTS_H5_NEW_MSG then have their stored body
 * parsed into an H5NotifyMsg and passed to sendNotify. One lazily created instance, built under
 * double-checked locking, holds the DAO, and its superclass is constructed with N_FLAG_NEW_MSG.
 */
package com.lorvelix.components.h5.model;

import com.lorvelix.components.common.db.dao.NotifyMsgDAO;
import com.lorvelix.components.common.db.data.BaseNotifyMsg;
import com.lorvelix.components.common.model.MsgDispatcher;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.utils.NotifierChannel;

import qd.protocol.messages.qd_message;

public class H5MsgEngine extends NotifierChannel implements
        MsgDispatcher.IMsgHandler {

    public static final int N_FLAG_NEW_MSG = 792;

    private NotifyMsgDAO mDao;

    /**
     * Volatile lets the double-checked locking in getInstance show other threads a fully
     * constructed instance.
     */
    private static volatile H5MsgEngine mInstance;
    private static Object mSynObject = new Object();

    private H5MsgEngine() {
        super(N_FLAG_NEW_MSG);
        mDao = new NotifyMsgDAO();
    }

    public static H5MsgEngine getInstance() {
        if (mInstance == null) {
            synchronized (mSynObject) {
                // The second check stops two threads that both passed the unlocked check from each
                // creating an instance.
                if (mInstance == null) {
                    mInstance = new H5MsgEngine();
                }
            }
        }
        return mInstance;
    }

    private static final String H5_CALL_JS_URI = "qdinner://components//h5";

    @Override
    public void handleMsg(qd_message message) {
        if (message != null) {
            BaseNotifyMsg notifyMsg = new BaseNotifyMsg();
            notifyMsg.msg_id = message.message_id;
            notifyMsg.msg_type = message.message_type;
            notifyMsg._time = (int) (long) message.message_time;
            notifyMsg.sender_jid = message.sender_jid;
            notifyMsg.sender_nickname = message.sender_nickname;
            // Body and extra are optional, and when absent the record's field keeps its default.
            if (message.message_body != null) {
                notifyMsg.msg_body = message.message_body.utf8();
            }
            if (message.message_extra != null) {
                notifyMsg.msg_extra = message.message_extra.utf8();
            }
            // Every message is saved whatever its type, and only a positive row id leads on to the
            // id assignment and the notification path.
            long ret = mDao.save(notifyMsg);
            if (ret > 0) {
                notifyMsg.rowid = ret;
                if ((int) message.message_type == MsgType.MSG_COMPONENTS_H5_NEW_MSG) {
                    H5NotifyMsg h5msg = H5NotifyMsg.fromNotifyMsg(notifyMsg);
                    // The notification is skipped when the channel reports empty or the body was empty.
                    if (h5msg != null && !isEmpty())
                        sendNotify(h5msg);
                }
            }
        }
    }
}
