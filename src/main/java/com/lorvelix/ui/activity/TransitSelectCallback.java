package com.lorvelix.ui.activity;

import com.lorvelix.callback.StringCallback;

class TransitSelectCallback implements StringCallback {
    final TransitMsgActivity activity;

    TransitSelectCallback(TransitMsgActivity transitMsgActivity) {
        this.activity = transitMsgActivity;
    }

    @Override
    public void onResult(String str) {
        // Always dispatched. Also sent as a text message when non-empty, then the dialog and
        // activity close.
        activity.dispatchByType(str);
        if (str != null && str.length() > 0) {
            activity.sendTextMsg(str);
        }
        activity.dialog.dismiss();
        activity.finish();
    }
}
