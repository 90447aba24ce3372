/*
 * Watches the mobile field. For China numbers (code 0086) it inserts grouping spaces as digits are
 * typed and drops a trailing space on deletion. After every edit it shows or hides the password
 * row, sets the tip, and shows the done button only when both number and password pass.
 * beforeTextChanged must store lastMobileLength before onTextChanged compares against it.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lorvelix.qdhuoxing.R;

class RegMobileNumberWatcher implements TextWatcher {

    final RegMobileAndPwdActivity activity;

    RegMobileNumberWatcher(RegMobileAndPwdActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Chinese numbers are grouped with spaces while typing
        if (this.activity.countryCode.equals("0086")) {
            String mobile = activity.mobileEdit.getText().toString();
            this.activity.mobileLength = mobile.length();

            // Growth case, traced: typing the 4th character gives "1381", which becomes "138 1";
            // at 9 characters, "138 12345" becomes "138 1234 5". The result is a 3-4-4 grouping.
            if (this.activity.mobileLength > this.activity.lastMobileLength) {
                if ((mobile.length() == 4) || (mobile.length() == 9)) {
                    mobile = new StringBuffer(mobile).insert(mobile.length() - 1, " ").toString();
                    // setText fires this watcher again synchronously. The nested pass sees length
                    // 5 or 10, not 4 or 9, so it changes nothing; the cursor is then moved to the
                    // end.
                    this.activity.mobileEdit.setText(mobile);
                    this.activity.mobileEdit.setSelection(this.activity.mobileEdit.getText().length());
                }

            } else if (mobile.endsWith(" ")) {
                // Shrinking text is rewritten only when it ends with a space; then that trailing
                // space is removed.
                mobile = new StringBuffer(mobile).delete(this.activity.mobileLength - 1, this.activity.mobileLength).toString();
                this.activity.mobileEdit.setText(mobile);
                this.activity.mobileEdit.setSelection(this.activity.mobileEdit.getText().length());
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.activity.lastMobileLength = s.length();
    }

    public void afterTextChanged(Editable s) {
        // Spaces are stripped before the length check, so "138 1234 5678" counts as 11 characters
        // against mobileMaxLength.
        if (s.toString().replaceAll(" ", "").length() >= activity.mobileMaxLength) {
            activity.pwdLayout.setVisibility(View.VISIBLE);
            this.activity.focusEditText(activity.mobileEdit);

            if (activity.pwdEdit.getText().length() < 6) {
                // Below 6 characters the tip counts down the missing ones; 4 typed gives 还差2位！,
                // meaning 2 more are needed.
                activity.pwdTipView.setText("还差" + (6 - activity.pwdEdit.getText().length()) + "位！");
                activity.doneButton.setVisibility(View.GONE);
            } else {
                if (activity.isValidPassword(activity.pwdEdit.getText().toString())) {
                    this.activity.pwdTipView.setVisibility(View.INVISIBLE);
                    activity.doneButton.setVisibility(View.VISIBLE);
                    activity.pwdClearView.setVisibility(View.VISIBLE);
                    this.activity.focusEditText(activity.pwdEdit);
                } else {
                    activity.pwdTipView.setText(R.string.reg_pwd_erro);
                    activity.doneButton.setVisibility(View.GONE);
                }
            }
        } else {
            // The password row is hidden again only while the password is empty, so a typed
            // password stays visible when the number gets shorter.
            if (TextUtils.isEmpty(this.activity.pwdEdit.getText().toString())) {
                this.activity.pwdLayout.setVisibility(View.GONE);
                this.activity.pwdTipView.setVisibility(View.INVISIBLE);
            }
            this.activity.pwdTipView.setText(R.string.reg_mobile_erro_tip);
            this.activity.doneButton.setVisibility(View.GONE);
        }

        if (s.length() > 0)
            this.activity.mobileClearView.setVisibility(View.VISIBLE);
        else
            this.activity.mobileClearView.setVisibility(View.GONE);
    }
}
