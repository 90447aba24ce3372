/*
 * Runs after the SMS code request succeeds. It disables done and opens the validation screen,
 * passing the phone number under the "phone_number" extra.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

class RegMobileSmsSuccessRunnable implements Runnable {

    final RegMobileSmsCallback owner;

    RegMobileSmsSuccessRunnable(RegMobileSmsCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.setDoneEnabled(false);
        Intent intent = new Intent(owner.activity, RegValidateCodeActivity.class);
        intent.putExtra("phone_number", owner.phoneNumber);
        owner.activity.startActivity(intent);
    }

}
