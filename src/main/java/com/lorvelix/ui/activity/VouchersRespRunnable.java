/*
 * Ends the loading state and opens the contacts upload screen with fullPhoneNumber as the "mobile"
 * extra, without finishing this activity.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

class VouchersRespRunnable implements Runnable {
	final VouchersCallback callback;

	VouchersRespRunnable(
		final VouchersCallback callback
	) { this.callback = callback; }

	@Override
	public void run() {
		callback.activity.setLoading(false);
		Intent intent = new Intent(callback.activity, RegUploadContactsActivity.class);
		intent.putExtra("mobile", callback.activity.fullPhoneNumber);
		callback.activity.startActivity(intent);
	}
}
