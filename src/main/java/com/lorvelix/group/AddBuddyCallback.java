/*
 * Handles the server reply to an add-buddy request for one jid, decoded as an AddBuddyResp. When
 * ret is 0 and no type-6 message exists yet for that jid, it stores one, updates the buddy
 * operation status and broadcasts the message. Whatever the ret, the listener then receives the
 * raw ret code.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.OperBuddy;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.protocol.model.AddBuddyResp;

import qd.protocol.messages.qd_mailer;

class AddBuddyCallback extends RequestCallback {
    final UserRequester owner;
    final ResultCallback listener;
    final String jid;

    AddBuddyCallback(UserRequester owner, long timer, String jid, ResultCallback listener) {
        super(timer);
        this.owner = owner;
        this.jid = jid;
        this.listener = listener;
    }

    /**
     * A timeout is ignored, so the listener hears nothing in that case.
     */
    @Override
    public void onTimeout() {
    }

    @Override
    public void onResp(Object msg) {
        AddBuddyResp resp = new AddBuddyResp((qd_mailer) msg);

        // Because of this lookup, repeated successful replies create at most one type-6 message
        // for this jid.
        if (resp.ret == 0 && QdOneMsg.queryByMsg(jid, 6, 0) == null) {
            long time = System.currentTimeMillis();
            // The same millisecond time is passed once as is and once divided by 1000 into whole
            // seconds; for example, 12345 ms gives 12.
            QdOneMsg onemsg = MessageHelper.buildOneMsgWithContent(6, time, "",
                    true, jid, 1, time / 1000, null);

            QdOneMsg.save(onemsg);
            OperBuddy.updateStatus(jid, null, 2);
            QdOneMsg.deleteMsg(jid, 20);
            NotifierRegistry.getInstance().oneMsgNotifier.sendNotify(onemsg);
        }
        // Also reached for a non-zero ret, so the listener has to read the code to tell success
        // from refusal.
        if (listener != null) {
            listener.onResp(resp.ret);
        }
    }

    @Override
    public void onError(Object err) {
        if (listener != null) {
            listener.onError(null);
        }
    }
}
