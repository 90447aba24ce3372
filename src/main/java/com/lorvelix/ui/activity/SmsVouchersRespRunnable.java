/*
 * After a successful voucher request, shows the timer instead of the resend text and restarts the
 * countdown. It also sets the default avatar and a bar text saying a call is being placed.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

class SmsVouchersRespRunnable implements Runnable {
	final SmsVouchersCallback callback;

	SmsVouchersRespRunnable(
		final SmsVouchersCallback callback
	) { this.callback = callback; }

	@Override
	public void run() {
		callback.activity.timerLayout.setVisibility(View.VISIBLE);
		callback.activity.resendText.setVisibility(View.GONE);
		callback.activity.startCountdown();
        callback.activity.defaultImage.setImageResource(R.drawable.register_avatar_default);
        callback.activity.barText.setText("我正在给你打电话，稍等一下...");
	}
}
