/*
 * Stores incoming photo-component protocol messages as notification records and raises a
 * notification for each one that is saved. A single lazily created instance acts both as a
 * MsgDispatcher handler and as a NotifierChannel built with flag 22. handleMsg copies the message
 * into a BaseNotifyMsg and saves it through a DAO created on first use. It then either builds a
 * summary notification itself or calls the inherited sendNotify, depending on the inherited
 * isEmpty().
 */
package com.lorvelix.components.photo.model;

import com.lorvelix.components.common.db.dao.NotifyMsgDAO;
import com.lorvelix.components.common.db.data.BaseNotifyMsg;
import com.lorvelix.components.common.model.MsgDispatcher;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.NotifierChannel;

import qd.protocol.messages.qd_message;

public class PhotoMsgEngine extends NotifierChannel implements MsgDispatcher.IMsgHandler {
    private NotifyMsgDAO mDao;
    public static final int N_FLAG_MSG_BOX_RECEIVE = 22;
    private static final String URI = "qdinner://components/photo";

    private static Object mSynObject = new Object();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile PhotoMsgEngine mInstance;

    public static PhotoMsgEngine getInstance() {
        if (mInstance == null) {
            synchronized (mSynObject) {
                if (mInstance == null) {
                    mInstance = new PhotoMsgEngine();
                }
            }
        }
        return mInstance;
    }

    private PhotoMsgEngine() {
        super(N_FLAG_MSG_BOX_RECEIVE);
    }

    /**
     * 处理收到的新消息
     */
    @Override
    public void handleMsg(qd_message qd) {
        // A null message is dropped before anything is saved or shown.
        if (qd == null) return;
        BaseNotifyMsg notifyMsg = new BaseNotifyMsg();
        notifyMsg.msg_id = qd.message_id;
        notifyMsg.msg_type = qd.message_type;
        notifyMsg._time = qd.message_time.intValue();
        notifyMsg.sender_jid = qd.sender_jid;
        notifyMsg.sender_nickname = qd.sender_nickname;
        // Body and extra are decoded as UTF-8 only when present, otherwise those fields keep their
        // defaults.
        if (qd.message_body != null) {
            notifyMsg.msg_body = qd.message_body.utf8();
        }
        if (qd.message_extra != null) {
            notifyMsg.msg_extra = qd.message_extra.utf8();
        }

        if (mDao == null) {
            mDao = new NotifyMsgDAO();
        }
        long ret = mDao.save(notifyMsg);
        // Only a positive row id counts as saved; otherwise no notification is raised.
        if (ret > 0) {
            notifyMsg.rowid = ret;
            if (isEmpty()) {
                // Counts stored photo-praise messages whose state is false, so a count of 3 gives
                // the text 获得3个新的赞.
                int count = mDao.queryMsgCountByMsgTypeAndState(MsgType.MSG_COMPONENTS_PHOTO_PRISE,false);
                String notifyText = QDApplication.getContext().getString(R.string.component_photo);
                NotificationHelper.getInstance().showMessageNotificationWithUri(false, notifyMsg.sender_jid, "20000004", notifyText,
                        notifyMsg.msg_type, "获得" + count + "个新的赞",1,
                        null, PhotoMsgEngine.URI,true,0);
            } else {
                sendNotify(notifyMsg);
            }
        }

    }

}
