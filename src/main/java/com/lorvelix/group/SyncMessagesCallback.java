/*
 * Handles one page of pulled messages. It restarts the message timer, hands the page to
 * owner.handleMessages, saves the last message id under key_msg_read_id, and asks for the next 20
 * messages starting from that id. Pulling repeats until a page comes back empty or its last id is
 * not positive; an error or a timeout stops it, and every path clears owner.isFetching.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.connection.ConnectManager;
import com.lorvelix.db.model.ConfigData;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.utils.LogFileWriter;
import com.lorvelix.utils.LogUtil;

import qd.protocol.messages.qd_mailer;

/**
 * 消息拉取回调
 */
class SyncMessagesCallback extends RequestCallback {

    final MessageManager owner;

    SyncMessagesCallback(MessageManager parent, long seriId) {
        super(seriId);
        owner = parent;
    }

    @Override
    public void onResp(Object obj) {
        // The timer restarts on every response, before the reply is even parsed.
        ConnectManager.getInstance().startMsgTimer();

        GetMessagesResp resp = new GetMessagesResp((qd_mailer) obj);
        LogFileWriter.writeLog("get_messages_resp recv seriid: " + seriId);

        owner.handleMessages(resp);
        if (resp.qdmsgs.size() > 0) {
            // The last message's id is used; e.g. a page ending with id 120 saves "120" and then
            // calls fetchMessages(120, 20).
            long msgReadId = resp.qdmsgs.get(resp.qdmsgs.size() - 1).message_id;
            ConfigData data = new ConfigData();
            data.key = "key_msg_read_id";
            data.value = String.valueOf(msgReadId);
            ConfigData.saveOrUpdate(data);
            // get client read id
            long clientReadId = ConfigData.queryClientReadId();

            owner.isFetching = false;
            if (msgReadId > 0) {
                // 服务器还有消息需要拉取
                LogUtil.v(MessageManager.TAG, "client read id:" + clientReadId + ", server last id:" + resp.lastMsgId);
                owner.fetchMessages(msgReadId, 20);
            }
        } else {
            // 本次消息拉取结束
            owner.isFetching = false;
        }
    }

    @Override
    public void onError(Object obj) {
        // 消息拉取失败
        owner.isFetching = false;
    }

    @Override
    public void onTimeout() {
        // 消息拉取失败
        owner.isFetching = false;
    }

}
