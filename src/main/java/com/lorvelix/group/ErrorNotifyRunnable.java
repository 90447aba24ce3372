/*
 * When run, tells the owner's callback that the operation failed, passing null as the error.
 */
package com.lorvelix.group;

class ErrorNotifyRunnable implements Runnable {

    final SnapshotSender.SnapDownCallback owner;

    ErrorNotifyRunnable(SnapshotSender.SnapDownCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onError(null);
    }
}
