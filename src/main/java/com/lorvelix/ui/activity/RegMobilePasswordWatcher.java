/*
 * Watches the password field. On each change it sets the tip and the done button from the mobile
 * length and the password. After each edit it shows the eye icon only when there is text.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorvelix.qdhuoxing.R;

class RegMobilePasswordWatcher implements TextWatcher {

    final RegMobileAndPwdActivity activity;

    RegMobilePasswordWatcher(RegMobileAndPwdActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.pwdTipView.setVisibility(View.VISIBLE);
        // pwdFilled makes the focus call happen only on the first change to the password.
        if (!activity.pwdFilled) {
            activity.pwdFilled = true;
            this.activity.focusEditText(activity.pwdEdit);
        }

        // This compares the raw length of the mobile text, grouping spaces included, while the
        // number watcher strips them.
        if (activity.mobileEdit.getText().length() < activity.mobileMaxLength)
            activity.pwdTipView.setText(R.string.reg_mobile_erro_tip);

        else if (s.length() < 6) {
            activity.pwdTipView.setText("还差" + (6 - s.length()) + "位！");
            activity.doneButton.setVisibility(View.GONE);
        } else {
            // From 6 characters on, isValidPassword decides; a valid password clears the tip and
            // shows the done button and the clear icon.
            if (activity.isValidPassword(s.toString())) {
                activity.pwdTipView.setText("");
                activity.doneButton.setVisibility(View.VISIBLE);
                activity.pwdClearView.setVisibility(View.VISIBLE);
                this.activity.focusEditText(activity.pwdEdit);
            } else {
                activity.pwdTipView.setText(R.string.reg_pwd_erro);
                activity.doneButton.setVisibility(View.GONE);
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void afterTextChanged(Editable s) {
        if (s.length() > 0)
            activity.pwdEyeView.setVisibility(View.VISIBLE);
        else
            activity.pwdEyeView.setVisibility(View.GONE);
    }

}
