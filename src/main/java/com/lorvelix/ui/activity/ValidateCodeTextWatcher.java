/*
 * Shows the done button only while the code field holds exactly six characters.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ValidateCodeTextWatcher implements TextWatcher {
	final RegValidateCodeActivity activity;

	ValidateCodeTextWatcher(
		final RegValidateCodeActivity activity
	) { this.activity = activity; }

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) { }

	@Override
	public void afterTextChanged(final Editable s) {
		// The length is checked after every edit, so a seventh character or a deletion hides the
		// button again.
		if (s.length() == 6) {
			activity.doneButton.setVisibility(View.VISIBLE);
		} else {
			activity.doneButton.setVisibility(View.GONE);
		}
	}
}
