/*
 * Scrolls the mobile form to the bottom, focuses the given field and opens the keyboard, then
 * swaps icons. The mobile field shows its clear icon, and any other field shows the password eye
 * icon.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.lorvelix.ui.tools.SoftInputUtils;

class RegMobileScrollFocusRunnable implements Runnable {

    final RegMobileAndPwdActivity activity;
    final EditText text;

    RegMobileScrollFocusRunnable(RegMobileAndPwdActivity activity, EditText text) {

        this.activity = activity;
        this.text = text;
    }

    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
        text.requestFocus();
        SoftInputUtils.showKeyboard(text);

        // Fields are matched by view id, so any EditText whose id differs from mobileEdit's takes
        // the password branch.
        if (text.getId() == activity.mobileEdit.getId()) {
            activity.pwdEyeView.setVisibility(View.GONE);
            activity.mobileClearView.setVisibility(View.VISIBLE);
        } else {
            activity.pwdEyeView.setVisibility(View.VISIBLE);
            activity.mobileClearView.setVisibility(View.GONE);
        }
    }

}
