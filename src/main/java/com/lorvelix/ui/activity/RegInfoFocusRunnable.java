/*
 * Scrolls the registration form to its bottom, then moves input. Once a gender is set, the
 * keyboard is hidden; otherwise the nickname field gets focus and the keyboard.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.tools.SoftInputUtils;

class RegInfoFocusRunnable implements Runnable {

    final RegInfoActivity activity;

    RegInfoFocusRunnable(RegInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // 130 equals View.FOCUS_DOWN.
        activity.scrollView.fullScroll(130);

        if (activity.gender != null) {
            SoftInputUtils.hideKeyboard(activity, activity.nickEdit);

        } else {
            activity.nickEdit.requestFocus();
            SoftInputUtils.showKeyboard(activity.nickEdit);
        }
    }
}
