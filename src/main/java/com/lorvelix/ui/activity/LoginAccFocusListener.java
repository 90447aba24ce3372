/*
 * Shows the account clear button only when the account field gains focus while holding text, and
 * hides it whenever focus leaves.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.view.View;

class LoginAccFocusListener implements View.OnFocusChangeListener {

    final LoginActivity activity;

    LoginAccFocusListener(LoginActivity activity) { this.activity = activity; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus on an empty field changes nothing, so the button keeps whatever visibility
        // it had.
        if (!hasFocus) {
            activity.accountClear.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(activity.accountInput.getText())) {
            activity.accountClear.setVisibility(View.VISIBLE);
        }
    }
}
