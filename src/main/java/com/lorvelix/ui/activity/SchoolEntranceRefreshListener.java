/*
 * Reloads page 1 of the school channels when the load listener fires.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.refresh.LoadListener;

class SchoolEntranceRefreshListener implements LoadListener {
	final SchoolEntranceActivity activity;

	SchoolEntranceRefreshListener(
		final SchoolEntranceActivity activity
	) { this.activity = activity; }

	@Override
	public void onLoad() {
		activity.loadChannel(1);
	}
}
