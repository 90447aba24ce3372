/*
 * On a failed voucher check, closes the progress dialog, logs the error and shows it; the error
 * must be a String or null for the cast.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.LogUtil;

class VouchersCheckErrorRunnable implements Runnable {
	final VouchersCheckCallback callback;
	final Object error;

	VouchersCheckErrorRunnable(
		final VouchersCheckCallback callback,
		final Object error
	) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
        callback.activity.dismissProgressDialog();
        final String err = (String)error;
        LogUtil.verbose(RegValidateCodeActivity.TAG, "doVouchers error msg:" + err);
        callback.activity.showError(err);
	}
}
