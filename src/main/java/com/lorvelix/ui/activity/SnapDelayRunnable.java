/*
 * A posted step that advances the snap viewer to the next item and does nothing while the activity
 * is paused.
 */
package com.lorvelix.ui.activity;

class SnapDelayRunnable implements Runnable {
    final SnapFinalActivity activity;

    SnapDelayRunnable(SnapFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(!activity.paused) {
            activity.playNext();
        }

    }
}
