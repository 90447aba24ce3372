/*
 * Ends a successful overseas login: shows a fixed success toast, turns loading off and opens
 * MainActivity. Unlike the phone login, it does not finish the current activity.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

class LoginOverseasSuccessTask implements Runnable {

    final LoginOverseasRespCallback holder;

    LoginOverseasSuccessTask(LoginOverseasRespCallback holder) { this.holder = holder; }

    @Override
    public void run() {
        holder.owner.activity.showToast("噢耶，登录成功...");
        holder.owner.activity.setLoading(false);
        Intent intent = new Intent(holder.owner.activity, MainActivity.class);
        holder.owner.activity.startActivity(intent);
    }
}
