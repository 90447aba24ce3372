/*
 * Makes the activity's date picker visible and does nothing else.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class RegInfoShowPanelRunnable implements Runnable {

    final RegInfoActivity activity;

    RegInfoShowPanelRunnable(RegInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.datePicker.setVisibility(View.VISIBLE);
    }
}
