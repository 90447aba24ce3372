/*
 * Receives the order-creation result for the diamond purchase. On success it stores the response
 * and asks the handler to start Alipay.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.PayCreatePaymentResp;

class PayCreateListener implements ResultCallback {
    final MyDiamondsActivity activity;

    PayCreateListener(MyDiamondsActivity myDiamondsActivity) {
        this.activity = myDiamondsActivity;
    }

    @Override
    public void onResp(Object obj) {
        // paymentResp must be set before message 5, because that handler case reads transaction_id
        // from it.
        this.activity.paymentResp = (PayCreatePaymentResp) obj;
        this.activity.handler.sendEmptyMessage(5);
    }

    /**
     * Error and cancel only print a line. No handler message is sent, so the flow stops after case
     * 4.
     */
    @Override
    public void onError(Object obj) {
        System.out.println("MyDiamondsActivity.updateListView().new BuyDiamondListener() {...}.onBuy(...).new RespListener() {...}.onError()");
    }

    @Override
    public void onCancel() {
        System.out.println("MyDiamondsActivity.updateListView().new BuyDiamondListener() {...}.onBuy(...).new RespListener() {...}.onCancel()");
    }
}
