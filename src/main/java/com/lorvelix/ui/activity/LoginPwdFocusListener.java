/*
 * Shows the password clear button only when the password field gains focus while holding text, and
 * hides it whenever focus leaves.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.view.View;

class LoginPwdFocusListener implements View.OnFocusChangeListener {

    final LoginActivity activity;

    LoginPwdFocusListener(LoginActivity activity) { this.activity = activity; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus on an empty field leaves the button as it was.
        if (!hasFocus) {
            activity.passwordClear.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(activity.passwordInput.getText())) {
            activity.passwordClear.setVisibility(View.VISIBLE);
        }
    }
}
