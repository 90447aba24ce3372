/*
 * Reacts on the UI thread to a successful code request, branching on the callback's SMS type.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import org.json.JSONObject;

class SmsVoucherRespRunnable implements Runnable {
	final SmsVoucherCallback callback;
	final Object result;

	SmsVoucherRespRunnable(
		final SmsVoucherCallback callback,
		final Object result
	) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		// For the "sms_down" type it shows the timer, hides the resend text and restarts the
		// countdown.
		if (callback.smsType == "sms_down") {
			callback.activity.timerLayout.setVisibility(View.VISIBLE);
			callback.activity.resendText.setVisibility(View.GONE);
			callback.activity.startCountdown();
		} else {
			// Other types read "sms-up" and "sms-voucher", each empty when absent, and pass both
			// to sendSmsAndOpenApp; a null result does nothing.
			JSONObject json = (JSONObject) result;
			if (json != null) {
				String sms_up = json.optString("sms-up");
				String sms_down = json.optString("sms-voucher");
				callback.activity.sendSmsAndOpenApp(sms_up, sms_down);
			}
		}
	}
}
