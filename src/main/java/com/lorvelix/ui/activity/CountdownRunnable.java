/*
 * Ticks the registration code countdown once: it lowers the activity's shared seconds counter and
 * shows it with a "秒" suffix. When the counter reaches zero, it cancels the timer and swaps the
 * timer layout for the resend text.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class CountdownRunnable implements Runnable {
	final RegValidateCodeActivity.CodeCountdownTask owner;

	CountdownRunnable(
		final RegValidateCodeActivity.CodeCountdownTask owner
	) { this.owner = owner; }

	@Override
	public void run() {
		owner.activity.countdownSeconds--;
		owner.activity.timerText.setText(owner.activity.countdownSeconds+"秒");
		// The <= test means a counter already at or below zero also stops the timer and shows
		// resend.
		if (owner.activity.countdownSeconds <= 0) {
			owner.activity.countdownTimer.cancel();
			owner.activity.timerLayout.setVisibility(View.GONE);
			owner.activity.resendText.setVisibility(View.VISIBLE);
		}
	}
}
