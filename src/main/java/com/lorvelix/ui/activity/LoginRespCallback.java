/*
 * Receives the phone login result from LoginTask. On success it clears stored registration info
 * and saves the typed account under qdconfig before posting LoginSuccessTask; on error it posts
 * LoginErrorTask unless the activity is destroyed.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.group.RegEngine;
import com.lorvelix.utils.PrefsUtils;

class LoginRespCallback implements ResultCallback {

    final LoginActivity.LoginTask holder;

    LoginRespCallback(LoginActivity.LoginTask holder) { this.holder = holder; }

    @Override
    public void onResp(Object obj) {
        RegEngine.getInstance().clearRegInfo();
        // The raw field text is saved, untrimmed and without the 0086 prefix that the login used.
        String account = holder.loginActivity.accountInput.getText().toString();
        PrefsUtils.putString(holder.loginActivity.getApplicationContext(), "qdconfig", "login_acc", account);
        holder.loginActivity.runOnUiThread(new LoginSuccessTask(this));
    }

    @Override
    public void onError(Object obj) {
        // A destroyed activity gets no error dialog, so the failure is dropped.
        if (holder.loginActivity.destroyed) { return; }
        holder.loginActivity.runOnUiThread(new LoginErrorTask(this, obj));
    }

    @Override
    public void onCancel() {}
}
