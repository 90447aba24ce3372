/*
 * Runs after a successful profile submit. It disables Next and opens the mobile-and-password step;
 * this activity is not finished here.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

class RegInfoSubmitSuccessRunnable implements Runnable {

    final RegInfoSubmitCallback owner;

    RegInfoSubmitSuccessRunnable(RegInfoSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.setNextEnabled(false);
        Intent intent = new Intent(owner.activity, RegMobileAndPwdActivity.class);
        owner.activity.startActivity(intent);
    }

}
