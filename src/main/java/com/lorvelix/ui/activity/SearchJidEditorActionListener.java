/*
 * Runs a jid search when the keyboard's search action is pressed: it hides the soft keyboard and
 * then passes the edit field's current text to the activity's search.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchJidEditorActionListener implements TextView.OnEditorActionListener {
	final SearchJidActivity activity;

	SearchJidEditorActionListener(
		final SearchJidActivity activity
	) { this.activity = activity; }

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With HIDE_NOT_ALWAYS the keyboard is hidden unless it was shown with SHOW_FORCED;
			// the window token comes from the view that has focus.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			final String query = activity.jidEdit.getText().toString();
			activity.search(query);
		}
		// It returns false even after a search, so the action is never reported as consumed.
		return false;
	}
}
