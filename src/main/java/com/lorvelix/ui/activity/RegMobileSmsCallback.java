/*
 * Result callback for the SMS code request. Success saves the country code, country name, phone
 * number and password through RegEngine, then opens the code screen on the UI thread. Errors go to
 * the UI thread with the error object, and a cancel does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.group.RegEngine;
import com.lorvelix.callback.ResultCallback;

class RegMobileSmsCallback implements ResultCallback {

    final RegMobileAndPwdActivity activity;
    final String phoneNumber;
    final String password;

    RegMobileSmsCallback(RegMobileAndPwdActivity activity, String phoneNumber, String password) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    public void onCancel() {
    }

    @Override
    public void onResp(Object response) {
        RegEngine.getInstance().saveRegAccountInfo(activity.countryCode, activity.countryName, phoneNumber, password);

        activity.runOnUiThread(new RegMobileSmsSuccessRunnable(this));
    }

    @Override
    public void onError(Object error) {
        activity.runOnUiThread(new RegMobileSmsErrorRunnable(this, error));
    }

}
