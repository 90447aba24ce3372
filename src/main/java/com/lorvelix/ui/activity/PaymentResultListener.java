/*
 * Parses the diamond product list response as JSON with Gson and asks the handler to show the
 * products.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.entity.PaymentRes;
import com.google.gson.Gson;

class PaymentResultListener implements ResultCallback {
    final MyDiamondsActivity activity;

    PaymentResultListener(MyDiamondsActivity myDiamondsActivity) {
        this.activity = myDiamondsActivity;
    }

    @Override
    public void onResp(Object r) {
        Gson gson = new Gson();
        // A null response sends nothing, so the product list is not shown.
        if (r != null) {
            String jsonStr = r.toString();
            // Gson throws JsonSyntaxException on malformed text, and in that case message 3 is not
            // sent.
            this.activity.paymentRes = (PaymentRes) gson.fromJson(jsonStr, PaymentRes.class);
            this.activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onError(Object r) {
    }

    @Override
    public void onCancel() {
        System.out.println("MyDiamondsActivity.onCreate(...).new RespListener() {...}.onCancel()");
    }
}
