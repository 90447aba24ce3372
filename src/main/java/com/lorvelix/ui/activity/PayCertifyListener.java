/*
 * Receives the server's payment verification result for the diamond purchase and passes the
 * outcome to the handler.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.PayCertifyResp;

class PayCertifyListener implements ResultCallback {
    final MyDiamondsActivity activity;

    PayCertifyListener(MyDiamondsActivity myDiamondsActivity) {
        this.activity = myDiamondsActivity;
    }

    @Override
    public void onResp(Object r) {
        // Stored before sending 7, because the handler reads certifyResp in that case.
        this.activity.certifyResp = (PayCertifyResp) r;
        this.activity.handler.sendEmptyMessage(7);
    }

    @Override
    public void onError(Object r) {
        // Message 6 makes the handler retry verification until its counter reaches 100.
        this.activity.handler.sendEmptyMessage(6);
    }

    @Override
    public void onCancel() {
        System.out.println("MyDiamondsActivity.enclosing_method()");
    }
}
