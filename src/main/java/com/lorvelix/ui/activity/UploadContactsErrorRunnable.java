/*
 * Handles a contacts upload error on the UI thread, clearing the loading state first.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.LogUtil;

class UploadContactsErrorRunnable implements Runnable {
	final RegUploadContactsCallback2 callback;
	final Object error;

	UploadContactsErrorRunnable(
		final RegUploadContactsCallback2 callback,
		final Object error
	) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
        callback.owner.activity.setLoading(false);
        // Only auth_expire ends the flow, with a toast asking the user to register again and then
        // a finish; any other error, null included, is logged and uploadContacts is called again.
        if (error != null && "auth_expire".equals((String) error)) {
            callback.owner.activity.showToast("此次注册已经过期，请重新进行注册");
            callback.owner.activity.finish();
        } else {
            LogUtil.verbose(RegUploadContactsActivity.TAG, "onError:Permission denied");
            callback.owner.activity.uploadContacts();
        }
	}
}
