/*
 * Posts the result of a voucher check to the UI thread. The error object is passed along, the
 * response object is dropped, and cancel is ignored.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class VouchersCheckCallback implements ResultCallback {
	final RegValidateCodeActivity activity;

	VouchersCheckCallback(
		final RegValidateCodeActivity activity
	) { this.activity = activity; }

	@Override
	public void onCancel() {
	}

	@Override
	public void onResp(final Object object) {
		activity.runOnUiThread(new VouchersCheckRespRunnable(this));
	}

	@Override
	public void onError(final Object object) {
		activity.runOnUiThread(new VouchersCheckErrorRunnable(this, object));
	}
}
