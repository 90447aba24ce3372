/*
 * Runnable that refreshes the draft activity's list adapter, reached through the owning load
 * task's activity reference.
 */
package com.lorvelix.ui.activity;

class NotifyAdapterTask implements Runnable {

    final DraftLoadTask owner;

    NotifyAdapterTask(DraftLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.adapter.notifyDataSetChanged();
    }

}
