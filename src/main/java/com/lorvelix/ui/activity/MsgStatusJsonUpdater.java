/*
 * Applies a read-status update, carried as JSON, to GroupMsgActivity's adapter on the UI thread.
 */
package com.lorvelix.ui.activity;

import org.json.JSONObject;

class MsgStatusJsonUpdater implements Runnable {
    final GroupMsgActivity.ResponseCallback holder;
    final Object value;

    MsgStatusJsonUpdater(GroupMsgActivity.ResponseCallback holder, Object value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public void run() {
        JSONObject value = (JSONObject) this.value;
        // optLong and optInt return 0 for missing keys, so an incomplete object sets msgid 0 to
        // status 0 instead of throwing.
        long msgid = value.optLong("msgid");
        int status = value.optInt("status");
        if (holder.activity.adapter != null) {
            holder.activity.adapter.setReadStatus(msgid, status);
            holder.activity.adapter.notifyDataSetChanged();
        }
    }
}
