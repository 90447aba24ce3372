/*
 * Posts the outcome of a voucher request to the UI thread. The response object is dropped, errors
 * are cast to String before posting, and cancel is ignored.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class SmsVouchersCallback implements ResultCallback {
	final RegValidateCodeActivity activity;

	SmsVouchersCallback(
		final RegValidateCodeActivity activity
	) { this.activity = activity; }

	@Override
	public void onResp(final Object object) {
		activity.runOnUiThread(new SmsVouchersRespRunnable(this));
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(final Object object) {
		// The error must be a String or null; the cast happens here, on the calling thread.
		String msg =(String)object;
		activity.runOnUiThread(new SmsVouchersErrorRunnable(this, msg));
	}
}
