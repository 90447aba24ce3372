/*
 * Ends the loading state and shows the voucher error text; the error must be a String or null for
 * the cast.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.LogUtil;

class VouchersErrorRunnable implements Runnable {
	final VouchersCallback callback;
	final Object error;

	VouchersErrorRunnable(
		final VouchersCallback callback,
		final Object error
	) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		final String err = (String)error;
		callback.activity.setLoading(false);
		LogUtil.verbose(RegValidateCodeActivity.TAG, "doVouchers error msg:" + err);
		callback.activity.showError(err);
	}
}
