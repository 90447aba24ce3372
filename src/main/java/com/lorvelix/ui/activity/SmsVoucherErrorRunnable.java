/*
 * Handles a failed code request on the UI thread; the error must be a String or null for the cast.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.LogUtil;

class SmsVoucherErrorRunnable implements Runnable {
	final SmsVoucherCallback callback;
	final Object error;

	SmsVoucherErrorRunnable(
		final SmsVoucherCallback callback,
		final Object error
	) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		final String err = (String)error;
		LogUtil.verbose(RegValidateCodeActivity.TAG, "doSmsVouchers error msg:" + err);
		// A limited_mobile error on an sms_down request retries the same number as sms_up; any
		// other case, null included, goes to showError.
		if ("limited_mobile".equals(err) && callback.smsType == "sms_down") {
			callback.activity.requestCodeFor(callback.activity.fullPhoneNumber, "sms_up");
		} else {
			callback.activity.showError(err);
		}
	}
}
