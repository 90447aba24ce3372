/*
 * Finishes the school entrance screen when the action bar back view is clicked; a click on any
 * other view id does nothing.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

class SchoolEntranceClickListener implements View.OnClickListener {
	final SchoolEntranceActivity activity;

	SchoolEntranceClickListener(
		final SchoolEntranceActivity activity
	) { this.activity = activity; }

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.actionbar_back :
			activity.finish();
			break;
		default:
			break;
		}
	}
}
