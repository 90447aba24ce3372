/*
 * Forwards a voucher request result to the UI thread. A response posts the runnable that opens
 * contacts upload, an error posts the one that shows it, and cancel does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class VouchersCallback implements ResultCallback {
	final RegValidateCodeActivity activity;

	VouchersCallback(
		final RegValidateCodeActivity activity
	) { this.activity = activity; }

	@Override
	public void onCancel() {
	}

	@Override
	public void onResp(final Object object) {
		activity.runOnUiThread(new VouchersRespRunnable(this));
	}

	@Override
	public void onError(final Object object) {
		activity.runOnUiThread(new VouchersErrorRunnable(this, object));
	}
}
