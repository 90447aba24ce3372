/*
 * Relays a contacts upload result to the UI thread. A response and an error each post their own
 * runnable on the owning task's activity, and cancel does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class RegUploadContactsCallback2 implements ResultCallback {
   final RegUploadContactsActivity.UploadContactsTask owner;

	RegUploadContactsCallback2(final RegUploadContactsActivity.UploadContactsTask owner) { this.owner = owner; }

	@Override
	public void onResp(final Object object) {
		// The response object is not passed on; the runnable works only through this callback's
		// owner.
		owner.activity.runOnUiThread(new UploadContactsRespRunnable(this));
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(final Object object) {
		owner.activity.runOnUiThread(new UploadContactsErrorRunnable(this, object));
	}
}
