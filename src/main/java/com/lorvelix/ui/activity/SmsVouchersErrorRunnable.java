/*
 * Logs the voucher request error. On limited_mobile it retries the same number with an sms_up code
 * request; any other message, null included, goes to showError.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.LogUtil;

class SmsVouchersErrorRunnable implements Runnable {
	final SmsVouchersCallback callback;
	final String msg;

	SmsVouchersErrorRunnable(
		final SmsVouchersCallback callback,
		final String msg
	) {
		this.callback = callback;
		this.msg = msg;
	}

	@Override
	public void run() {
		LogUtil.verbose(RegValidateCodeActivity.TAG, "doSmsVouchers error msg:" + msg);
		if ("limited_mobile".equals(msg)) {
			callback.activity.requestCodeFor(callback.activity.fullPhoneNumber, "sms_up");
		} else {
			callback.activity.showError(msg);
		}

	}
}
