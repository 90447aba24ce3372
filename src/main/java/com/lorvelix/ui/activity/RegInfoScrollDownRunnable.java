/*
 * Scrolls the registration form's scroll view to the bottom, since 130 is View.FOCUS_DOWN.
 */
package com.lorvelix.ui.activity;

class RegInfoScrollDownRunnable implements Runnable {

    final RegInfoActivity activity;

    RegInfoScrollDownRunnable(RegInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.scrollView.fullScroll(130);
    }
}
