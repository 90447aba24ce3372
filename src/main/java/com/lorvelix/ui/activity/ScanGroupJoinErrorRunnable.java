/*
 * Shows an alert that matches a group join error code, then closes the progress dialog. It is
 * posted to the UI thread by the join callback.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ScanGroupJoinErrorRunnable implements Runnable {
	final ScanGroupJoinCallback callback;
	final Object object;

	ScanGroupJoinErrorRunnable(
		final ScanGroupJoinCallback callback,
		final Object object
	) {
		this.callback = callback;
		this.object = object;
	}

	@Override
	public void run() {
		int err;
		// A null error gets the generic failure alert; a non-null one must be an Integer, or the
		// cast throws.
		if (object != null) {
			err = (Integer) object;
			// Codes 6, 5, -2, 7 and 8 each have their own message; any other code, such as 3,
			// falls back to operate_failed.
			if (err == 6) {
				callback.activity.showAlertDialog(R.string.group_no_more);
			} else if (err == 5) {
				callback.activity.showAlertDialog(R.string.it_is_not_friend);
			} else if (err == -2) {
				callback.activity.showAlertDialog(R.string.net_disconected);
			} else if (err == 7) {
				callback.activity.showAlertDialog(R.string.qrcode_off);
			} else if (err == 8) {
				callback.activity.showAlertDialog(R.string.qrcode_expired);
			} else {
				callback.activity.showAlertDialog(R.string.operate_failed);
			}
		} else
			callback.activity.showAlertDialog(R.string.operate_failed);
		// This runs after every branch, so the progress dialog closes whichever alert was shown.
		callback.activity.dismissProgressDialog();
	}
}
