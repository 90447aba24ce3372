/*
 * Runnable that builds a file URL from the storage root and the owner's filename and passes it to
 * the owner's callback.
 */
package com.lorvelix.group;

import com.lorvelix.utils.FileUtils;

class AvatarPathRunnable implements Runnable {

    final SnapshotSender.SnapDownCallback owner;

    AvatarPathRunnable(SnapshotSender.SnapDownCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            // No separator is added, so the root and filename join as they are.
            String path = "file://" + FileUtils.getStorageRoot() + owner.filename;
            owner.callback.onResp(path);
        }
    }
}
