/*
 * Finishes the registration code activity when it receives message code 4128; for any other
 * message it only makes the base Handler call.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class RegValidateCodeHandler extends Handler {
	final RegValidateCodeActivity activity;

	RegValidateCodeHandler(
		final RegValidateCodeActivity activity
	) { this.activity = activity; }

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 4128:
			activity.finish();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
