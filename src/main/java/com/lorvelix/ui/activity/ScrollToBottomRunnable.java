/*
 * Scrolls the registration code screen's scroll view all the way to its bottom.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
	final RegValidateCodeActivity activity;

	ScrollToBottomRunnable(
		final RegValidateCodeActivity activity
	) { this.activity = activity; }

	@Override
	public void run() {
		activity.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
