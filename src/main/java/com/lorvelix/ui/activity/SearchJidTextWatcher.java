/*
 * Keeps the search screen's clear button and search button in step with whether the jid field has
 * text.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchJidTextWatcher implements TextWatcher {
	final SearchJidActivity activity;

	SearchJidTextWatcher(
		final SearchJidActivity activity
	) { this.activity = activity; }

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		// Empty text hides the clear button and animates the search button out; any text shows the
		// clear button and animates the search button in.
		if (s.length() == 0) {
			activity.clearButton.setVisibility(View.GONE);
			// The visibility check makes the animation run only when the field changes between
			// empty and non-empty, not on every keystroke.
			if (activity.searchButton.getVisibility() == View.VISIBLE) {
				activity.animateSearchButton(false);
			}
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
			if (activity.searchButton.getVisibility() == View.GONE) {
				activity.animateSearchButton(true);
			}
		}
	}
}
