/*
 * A Job that resends the listener's snapshot through SnapshotSender with a null second argument,
 * then calls notifyDataSetChanged on the listener's adapter in onPostRun.
 */
package com.lorvelix.ui.adapter;

import com.lorvelix.group.SnapshotSender;
import com.lorvelix.threading.Job;

class ResendTask extends Job {
    final ResendClickListener listener;

    ResendTask(ResendClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void run() {
        SnapshotSender.getInstance().send(listener.snapshot, null);
    }

    @Override
    protected void onPostRun() {
        listener.adapter.notifyDataSetChanged();
    }
}
