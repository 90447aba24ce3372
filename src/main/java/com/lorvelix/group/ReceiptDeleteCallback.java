/*
 * Handles the server's answer to a receipt request. On success it deletes the stored ReceiptMsg by
 * receiptId and updates the unread state of the matching one-to-one message by its jid and uuid.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.ReceiptMsg;

class ReceiptDeleteCallback extends RequestCallback {
    final MessageManager messageSender;
    final long receiptId;
    final ReceiptMsg msg;

    ReceiptDeleteCallback(MessageManager messageSender, long seriId, long receiptId, ReceiptMsg msg) {
        super(seriId);
        this.messageSender = messageSender;
        this.receiptId = receiptId;
        this.msg = msg;
    }

    @Override
    public void onResp(Object result) {
        ReceiptMsg.delete(this.receiptId);
        QdOneMsg.updateCommonUnreaded(this.msg._jid, this.msg._uuid);
    }

    /**
     * Errors and timeouts leave the row in place, so LoginEngine.onLoginSuccess sends it again
     * after the next login.
     */
    @Override
    public void onError(Object error) {

    }

    @Override
    public void onTimeout() {
    }
}
