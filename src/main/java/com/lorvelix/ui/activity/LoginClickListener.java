/*
 * Checks the phone login form, builds the email, phone and password parameters, and starts a new
 * LoginTask that replaces any earlier one. An empty field or a missing network is reported in an
 * alert and stops the login.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.model.NetworkState;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.ErrorMessages;
import com.lorvelix.utils.Md5Utils;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        String email = null;
        String phone = null;
        String input = activity.accountInput.getText().toString();
        // Both values are trimmed, so input made only of spaces counts as empty below.
        if (input != null) { input = input.trim(); }
        String password = activity.passwordInput.getText().toString();
        if (password != null) { password = password.trim(); }
        if (TextUtils.isEmpty(input)) {
            activity.showAlertDialog(R.string.login_acc_empty_alert);
        } else if (TextUtils.isEmpty(password)) {
            activity.showAlertDialog(R.string.login_pwd_empty_alert);
        } else {
            // A phone number gets the 0086 prefix and leaves email null, so 13812345678 becomes
            // 008613812345678; any other input fills both email and phone.
            if (Md5Utils.isPhoneNumber(input)) {
                phone = "0086" + input;
            } else {
                email = input;
                phone = input;
            }
            // Loading turns on before the network check and turns off again if the network is
            // down.
            activity.setLoading(true);
            String[] params = new String[]{email, phone, password};
            // Any earlier task is cancelled before the network check, so a click with no network
            // still cancels a login in progress.
            if (activity.loginTask != null) {
                activity.loginTask.cancel(true);
            }
            if (!NetworkState.getInstance().isNetworkAvailable()) {
                activity.showAlertDialog(ErrorMessages.toErrorResId("net_falure"));
                activity.setLoading(false);
            } else {
                activity.loginTask = activity.new LoginTask();
                activity.loginTask.execute(params);
            }
        }
    }
}
