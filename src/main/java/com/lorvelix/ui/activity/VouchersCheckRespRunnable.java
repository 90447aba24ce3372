/*
 * On a successful voucher check, closes the progress dialog and shows the success toast. It then
 * opens the contacts upload screen with fullPhoneNumber as the "mobile" extra, without finishing
 * this screen.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.qdhuoxing.R;

class VouchersCheckRespRunnable implements Runnable {
	final VouchersCheckCallback callback;

	VouchersCheckRespRunnable(
		final VouchersCheckCallback callback
	) { this.callback = callback; }

	@Override
	public void run() {
		callback.activity.dismissProgressDialog();
		callback.activity.showToast(R.string.check_suc);
		Intent i = new Intent(callback.activity, RegUploadContactsActivity.class);
		i.putExtra("mobile", callback.activity.fullPhoneNumber);
		callback.activity.startActivity(i);
	}
}
