/*
 * Receives the result of a code request for one SMS type and posts it to the UI thread. Responses
 * and errors each get a runnable that carries this callback, so smsType travels with them; cancel
 * is ignored.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class SmsVoucherCallback implements ResultCallback {
	final RegValidateCodeActivity activity;
	final String smsType;

	SmsVoucherCallback(
		final RegValidateCodeActivity activity,
		final String smsType
	) {
		this.activity = activity;
		this.smsType = smsType;
	}

	@Override
	public void onResp(final Object object) {
		activity.runOnUiThread(new SmsVoucherRespRunnable(this, object));
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(final Object object) {
		activity.runOnUiThread(new SmsVoucherErrorRunnable(this, object));
	}
}
