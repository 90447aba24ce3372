/*
 * Relays the result of a password change to the settings screen, wrapping each outcome in its own
 * task and running it on the UI thread through runOnUiThread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

/**
 * 修改密码回调函数
 */
class AlterPwdCallback implements ResultCallback {

    final SettingAlterPwdActivity activity;

    AlterPwdCallback(SettingAlterPwdActivity act) {
        activity = act;
    }

    @Override
    public void onResp(Object data) {
        activity.runOnUiThread(new AlterPwdSuccessTask(this));
    }

    @Override
    public void onError(Object data) {
        activity.runOnUiThread(new AlterPwdErrorTask(this, data));
    }

    @Override
    public void onCancel() {
        activity.runOnUiThread(new AlterPwdCancelTask(this));
    }

}
