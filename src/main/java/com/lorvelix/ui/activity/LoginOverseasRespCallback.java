/*
 * Turns the login engine's outcome into UI work: success ignores the response object and runs
 * LoginOverseasSuccessTask, while failure hands the error object to LoginOverseasFailTask.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class LoginOverseasRespCallback implements ResultCallback {

    final LoginOverseasClickListener owner;

    LoginOverseasRespCallback(LoginOverseasClickListener owner) { this.owner = owner; }

    /**
     * Both outcomes run on the UI thread, and cancel does nothing.
     */
    @Override
    public void onResp(Object obj) {
        owner.activity.runOnUiThread(new LoginOverseasSuccessTask(this));
    }

    @Override
    public void onError(Object obj) {
        owner.activity.runOnUiThread(new LoginOverseasFailTask(this, obj));
    }

    @Override
    public void onCancel() {}
}
