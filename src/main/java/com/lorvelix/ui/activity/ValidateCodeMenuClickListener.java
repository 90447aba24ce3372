/*
 * Maps the resend menu rows to code requests and closes the resend dialog afterwards.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class ValidateCodeMenuClickListener implements AdapterView.OnItemClickListener {
	final RegValidateCodeActivity activity;

	ValidateCodeMenuClickListener(
		final RegValidateCodeActivity activity
	) { this.activity = activity; }

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Row 0 asks for an sms_down code, row 1 for a voice code and row 2 for an sms_up code,
		// all for fullPhoneNumber; any other row only dismisses the dialog.
		switch (position) {
		case 0:
			activity.requestCodeFor(activity.fullPhoneNumber,"sms_down");
			break;
		case 1:
			activity.requestVoiceCode();
			break;
		case 2:
			activity.requestCodeFor(activity.fullPhoneNumber, "sms_up");
			break;
		default:
			break;
		}
		activity.resendDialog.dismiss();
	}
}
