/*
 * Handles a snapshot row's reload button: each click starts a new ResendTask, which reads the
 * snapshot and adapter through this listener.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.db.model.Snapshot;

/**
 * 重新发送click事件
 */
class ResendClickListener implements View.OnClickListener {
    final SnapshotAdapter adapter;
    final Snapshot snapshot;

    ResendClickListener(SnapshotAdapter adapter, Snapshot snapshot) {
        this.adapter = adapter;
        this.snapshot = snapshot;
    }

    @Override
    public void onClick(View v) {
        new ResendTask(this).start();
    }
}
