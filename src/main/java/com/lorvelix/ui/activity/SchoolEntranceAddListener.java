/*
 * Opens the school editing screen when the channel adapter's add action is clicked; the new intent
 * carries no extras.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.ui.adapter.SchoolChannelAdapter;

class SchoolEntranceAddListener implements SchoolChannelAdapter.OnAddClickListener {
	final SchoolEntranceActivity activity;

	SchoolEntranceAddListener(
		final SchoolEntranceActivity activity
	) { this.activity = activity; }

	@Override
	public void onAddClick() {
		final Intent i = new Intent(activity, EditSchoolActivity.class);
		activity.startActivity(i);
	}
}
