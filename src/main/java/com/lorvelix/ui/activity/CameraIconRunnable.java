/*
 * Runs on the main thread after LoadBadgeTask and picks the camera icon from the snapshot sender's
 * failure flags.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.group.SnapshotSender;
import com.lorvelix.qdhuoxing.R;

class CameraIconRunnable implements Runnable {
    final LoadBadgeTask owner;

    CameraIconRunnable(LoadBadgeTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        // The failure icon appears only while a failure is recorded and not yet marked as shown;
        // otherwise the normal selector is used.
        if (SnapshotSender.getInstance().hasSnapFailed() && !SnapshotSender.getInstance().isSnapFailedShow()) {
            owner.activity.cameraIv.setImageResource(R.drawable.global_btn_top_camera_fail);
        } else {
            owner.activity.cameraIv.setImageResource(R.drawable.global_btn_top_camera_b_selector);
        }
    }
}
