/*
 * Passes a LAN chat message result to LanChatMsgUpdateTask on the UI thread. Errors and
 * cancellation do nothing.
 */
package com.lorvelix.ui.activity;

class LanChatMsgCallback implements com.lorvelix.callback.ResultCallback {

    final LanChatActivity activity;

    LanChatMsgCallback(LanChatActivity activity) { this.activity = activity; }

    @Override
    public void onResp(Object obj) {
        activity.runOnUiThread(new LanChatMsgUpdateTask(this, obj));
    }

    @Override
    public void onError(Object obj) {}

    @Override
    public void onCancel() {}
}
