/*
 * Runs 500 ms after a snapshot is sent: removes the blinking snap text, then shows either a
 * pending failure on the camera icon or the sent animation.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.group.SnapshotSender;

class SnapSentRunnable implements Runnable {
    final MainHandler owner;

    SnapSentRunnable(MainHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        owner.activity.snapTextTv.clearAnimation();
        owner.activity.snapTextTv.setVisibility(View.GONE);
        // The failure path is taken only while a failure is recorded and not yet marked as shown.
        if (SnapshotSender.getInstance().hasSnapFailed() && !SnapshotSender.getInstance().isSnapFailedShow()) {
            owner.activity.updateCameraIcon();
        } else {
            owner.activity.playSentAnim();
        }
    }
}
