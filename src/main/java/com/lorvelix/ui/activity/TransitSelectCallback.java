/*
 * Handles the text chosen for a transit: the text is dispatched by type, sent as a text message
 * when non-empty, and then the dialog closes and the activity finishes.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.StringCallback;

class TransitSelectCallback implements StringCallback {
    final TransitMsgActivity activity;

    TransitSelectCallback(TransitMsgActivity transitMsgActivity) {
        this.activity = transitMsgActivity;
    }

    @Override
    public void onResult(String text) {
        activity.dispatchByType(text);
        if (text != null && text.length() > 0) {
            activity.sendTextMsg(text);
        }
        activity.dialog.dismiss();
        activity.finish();
    }
}
