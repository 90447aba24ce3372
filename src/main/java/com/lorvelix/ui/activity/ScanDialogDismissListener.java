/*
 * Closes the scan screen's QR code dialog on click and clears the activity's field that refers to
 * it.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ScanDialogDismissListener implements View.OnClickListener {
	final ScanQrCodeActivity activity;

	ScanDialogDismissListener(
		final ScanQrCodeActivity activity
	) { this.activity = activity; }

	@Override
	public void onClick(final View v) {
		activity.qrcodeDialog.dismiss();
		activity.qrcodeDialog = null;
	}
}
