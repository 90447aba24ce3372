/*
 * Shows the add-buddy failure alert on the activity reached through the response listener's host.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ShowAddBuddyFailedRunnable implements Runnable {
	final AddNearBuddyResponseListener owner;

	ShowAddBuddyFailedRunnable(
		final AddNearBuddyResponseListener owner
	) { this.owner = owner; }

	@Override
	public void run() {
		owner.host.activity.showAlertDialog(R.string.add_buddy_req_failed);
	}
}
