/*
 * Saves the snapshot on every outcome, then forwards the response, error or cancellation to the
 * wrapped callback if there is one; no path skips the save.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.Snapshot;

class SnapshotSaveCallback implements ResultCallback {

    final SnapshotSender owner;
    final Snapshot snapshot;
    final ResultCallback callback;

    SnapshotSaveCallback(SnapshotSender owner, Snapshot snapshot, ResultCallback callback) {
        this.owner = owner;
        this.snapshot = snapshot;
        this.callback = callback;
    }

    @Override
    public void onResp(Object resp) {
        // Whatever fields were set on the snapshot before this outcome are written before the
        // caller hears of it.
        Snapshot.saveOrUpdate(snapshot);
        if (callback != null) {
            callback.onResp(resp);
        }
    }

    @Override
    public void onError(Object err) {
        Snapshot.saveOrUpdate(snapshot);
        if (callback != null) {
            callback.onError(err);
        }
    }

    @Override
    public void onCancel() {
        Snapshot.saveOrUpdate(snapshot);
        if (callback != null) {
            callback.onCancel();
        }
    }
}
