/*
 * Receives the user data reply on the diamonds screen and sends the user's diamond count to the
 * handler.
 */
package com.lorvelix.ui.activity;

import android.os.Bundle;
import android.os.Message;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.GetUserResp;

import qd.protocol.messages.qd_mailer;

class UserInfoListener implements ResultCallback {
    final MyDiamondsActivity activity;

    UserInfoListener(MyDiamondsActivity myDiamondsActivity) {
        this.activity = myDiamondsActivity;
    }

    @Override
    public void onResp(Object obj) {
        // obj must be a qd_mailer. The diamond count travels in the bundle under the diamond key
        // as message what 8, which MyDiamondsHandler writes to the counter view.
        GetUserResp getUserResp = new GetUserResp((qd_mailer) obj);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("diamond", getUserResp.mDiamond);
        msg.setData(bundle);
        msg.what = 8;
        this.activity.handler.sendMessage(msg);
    }

    /**
     * Error and cancel only print a line, so the count on screen stays as it was.
     */
    @Override
    public void onError(Object obj) {
        System.out.println("个人信息修改了" + obj.toString());
    }

    @Override
    public void onCancel() {
        System.out.println("个人信息修改了");
    }
}
