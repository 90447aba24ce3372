/*
 * Marks one message as read, with status 1, in GroupMsgActivity's adapter, taking the message id
 * as a Long.
 */
package com.lorvelix.ui.activity;

class ReadStatusLongUpdater implements Runnable {
    final GroupMsgActivity.ResponseCallback holder;
    final Object value;

    ReadStatusLongUpdater(GroupMsgActivity.ResponseCallback holder, Object value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public void run() {
        Long value = (Long) this.value;
        // If there is no adapter yet, the update is dropped; otherwise the list is redrawn at
        // once.
        if (holder.activity.adapter != null) {
            holder.activity.adapter.setReadStatus(value.longValue(), 1);
            holder.activity.adapter.notifyDataSetChanged();
        }
    }
}
