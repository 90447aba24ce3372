/*
 * Opens the soft keyboard on the mobile number field; it does not request focus first.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.tools.SoftInputUtils;

class RegMobileFocusRunnable implements Runnable {

    final RegMobileAndPwdActivity activity;

    RegMobileFocusRunnable(RegMobileAndPwdActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SoftInputUtils.showKeyboard(activity.mobileEdit);
    }

}
