/*
 * Hides the soft keyboard for the code input whenever the view it is attached to is touched.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.lorvelix.ui.tools.SoftInputUtils;

class HideKeyboardTouchListener implements View.OnTouchListener {
	final RegValidateCodeActivity activity;

	HideKeyboardTouchListener(
		final RegValidateCodeActivity activity
	) { this.activity = activity; }

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		SoftInputUtils.hideKeyboard(activity, activity.codeInput);
		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
