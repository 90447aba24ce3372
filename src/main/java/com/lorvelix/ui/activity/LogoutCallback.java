/*
 * Reacts to the logout request: only success runs LogoutTask on the UI thread, while error and
 * cancel leave the settings screen unchanged.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

/**
 * 登出回调函数
 */
class LogoutCallback implements ResultCallback {

    final SettingActivity activity;

    LogoutCallback(SettingActivity act) {
        activity = act;
    }

    @Override
    public void onResp(Object data) {
        activity.runOnUiThread(new LogoutTask(this));
    }

    @Override
    public void onError(Object data) {
    }

    @Override
    public void onCancel() {
    }

}
