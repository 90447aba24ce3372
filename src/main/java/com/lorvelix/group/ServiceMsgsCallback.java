/*
 * Handles the reply to a service-message fetch and hands each returned envelope to
 * GroupMessageEngine. With withCallback false, the engine's unread-count path processes the
 * messages. Each of timeout, error, nonzero ret and a null envelope list then removes the group's
 * key from engine.fetchingGroups. With withCallback true, the serial-based path runs and the
 * caller's callback is notified.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.connection.ConnectManager;
import com.lorvelix.protocol.model.GetServiceMessagesResp;
import com.lorvelix.utils.LogFileWriter;

import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_service_envelope;

class ServiceMsgsCallback extends RequestCallback {
    final GroupMessageEngine engine;
    final long groupId;
    final boolean withCallback;
    final ResultCallback callback;

    ServiceMsgsCallback(GroupMessageEngine engine, long timeout, boolean withCallback, long seriid, ResultCallback callback) {
        super(timeout);
        this.engine = engine;
        this.withCallback = withCallback;
        // The constructor's seriid argument becomes groupId, the key later removed from
        // fetchingGroups.
        this.groupId = seriid;
        this.callback = callback;
    }

    @Override
    public void onTimeout() {
        if(!withCallback) {
            // Keys are stored in decimal string form, so group 12 is removed as "12".
            engine.fetchingGroups.remove(String.valueOf(groupId));
        }
    }

    @Override
    public void onResp(Object res) {
        GetServiceMessagesResp resp = new GetServiceMessagesResp((qd_mailer) res);
        int ret = resp.ret;
        if (ret == 0) {
            ConnectManager.getInstance().startMsgTimer();
            if(resp.serviceEnvelopes != null) {
                int length = resp.serviceEnvelopes.size();
                for(int index = 0; index < length; index ++) {
                    qd_service_envelope envelope = resp.serviceEnvelopes.get(index);
                    // refer_to has to be a decimal number. Otherwise Long.parseLong throws out of
                    // onResp and the remaining envelopes are not processed.
                    long seriId = Long.parseLong(envelope.refer_to);
                    // Null boxed fields default to 0 so that unboxing cannot throw.
                    long unread_cursor = envelope.last_message_id==null? 0: envelope.last_message_id;
                    int unread_count = envelope.unread_message_count==null? 0: envelope.unread_message_count;
                    if(!withCallback) {
                        engine.processServiceMessages(seriId, unread_count, envelope.messages, unread_cursor, resp.timestamp);
                    } else {
                        // logs the request's own serial id, not the envelope's
                        LogFileWriter.writeLog("get_service_msgs_resp seriid: " + this.seriId);
                        engine.processServiceMessagesBySeri(seriId, envelope.messages, resp.timestamp);
                        // Sits inside the loop, so a response with three envelopes calls
                        // onResp(null) three times. It is never called when ret is nonzero or the
                        // list is null or empty.
                        if(callback != null) {
                            callback.onResp(null);
                        }
                    }
                }
            } else {
                if(!withCallback) {
                    engine.fetchingGroups.remove(String.valueOf(groupId));
                }
            }
        } else {
            if(!withCallback) {
                engine.fetchingGroups.remove(String.valueOf(groupId));
            }
        }
    }

    @Override
    public void onError(Object res) {
        if(!withCallback) {
            engine.fetchingGroups.remove(String.valueOf(groupId));
        }
    }
}
