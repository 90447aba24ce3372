/*
 * Moves the profile's view pager to index 1 with smooth scrolling.
 */
package com.lorvelix.ui.activity;

class SwitchToSecondTabRunnable implements Runnable {
    final ProfileActivity activity;

    SwitchToSecondTabRunnable(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void run() {
        this.activity.viewPager.setCurrentItem(1, true);
    }
}
