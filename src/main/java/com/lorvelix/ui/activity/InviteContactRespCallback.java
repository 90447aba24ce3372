/*
 * Passes the contact-state response object to ContactStateUpdateTask on the UI thread. Errors and
 * cancellation are ignored, so contact states stay as they were.
 */
package com.lorvelix.ui.activity;

class InviteContactRespCallback implements com.lorvelix.callback.ResultCallback {

    final InviteContactActivity activity;

    InviteContactRespCallback(InviteContactActivity activity) { this.activity = activity; }

    @Override
    public void onResp(Object obj) {
        activity.runOnUiThread(new ContactStateUpdateTask(this, obj));
    }

    @Override
    public void onError(Object obj) {}

    @Override
    public void onCancel() {}
}
