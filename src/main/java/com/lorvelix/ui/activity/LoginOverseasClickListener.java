/*
 * Checks the overseas login form and starts a login through the login engine, with the number
 * prefixed by the chosen country code. The engine reports back through LoginOverseasRespCallback,
 * which runs the success or failure task on the UI thread.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.group.LoginEngine;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.Md5Utils;

class LoginOverseasClickListener implements View.OnClickListener {

    final LoginOverseasActivity activity;

    LoginOverseasClickListener(LoginOverseasActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        String input = activity.accountInput.getText().toString();
        // Both fields are trimmed, so input made only of spaces is rejected with an alert before
        // loading starts.
        if (input != null) { input = input.trim(); }
        String password = activity.passwordInput.getText().toString();
        if (password != null) { password = password.trim(); }
        if (TextUtils.isEmpty(input)) {
            activity.showAlertDialog(R.string.login_acc_empty_alert);
        } else if (TextUtils.isEmpty(password)) {
            activity.showAlertDialog(R.string.login_pwd_empty_alert);
        } else {
            // Loading stays on until the success or failure task turns it off.
            activity.setLoading(true);
            // The number goes out after the picked country's code, as registration keys it (e.g.
            // "0081" + "9012345678"), with no network check and a null second argument.
            LoginEngine.getInstance().doLogin(activity, null, Md5Utils.formatCountryCode(activity.countryCode) + input,
                    password, false, new LoginOverseasRespCallback(this));
        }
    }
}
