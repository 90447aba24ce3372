/*
 * First callback of the profile step. A response runs RegUploadContactsQueryRunnable on the UI
 * thread, which sends the profile update; an error runs RegUploadContactsQueryFailRunnable; a
 * cancel does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class RegUploadContactsQueryCallback implements ResultCallback {

    final RegUploadContactsActivity activity;

    RegUploadContactsQueryCallback(RegUploadContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object response) {
        activity.runOnUiThread(new RegUploadContactsQueryRunnable(this));
    }

    @Override
    public void onError(Object error) {
        activity.runOnUiThread(new RegUploadContactsQueryFailRunnable(this));
    }

    public void onCancel() {
    }

}
