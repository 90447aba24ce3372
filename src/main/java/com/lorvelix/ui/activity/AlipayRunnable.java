/*
 * Runs an Alipay payment for a prepared order string and forwards the raw result to the activity's
 * handler.
 */
package com.lorvelix.ui.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable {
    final MyDiamondsActivity activity;
    final String orderInfo;

    AlipayRunnable(MyDiamondsActivity myDiamondsActivity, String str) {
        this.activity = myDiamondsActivity;
        this.orderInfo = str;
    }

    @Override
    public void run() {
        // pay returns the result string directly. It is sent as message what 1, which
        // MyDiamondsHandler parses as a PayResult.
        String result = new PayTask(this.activity).pay(this.orderInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        this.activity.handler.sendMessage(msg);
    }
}
