/*
 * After an upload response, calls the activity's uploadContacts again on the UI thread.
 */
package com.lorvelix.ui.activity;

class UploadContactsRespRunnable implements Runnable {
	final RegUploadContactsCallback2 callback;

	UploadContactsRespRunnable(
		final RegUploadContactsCallback2 callback
	) { this.callback = callback; }

	@Override
	public void run() {
		callback.owner.activity.uploadContacts();
	}
}
