/*
 * Sets or clears the camera view's tracking processor. A non-null effect path builds a
 * CGETrackingEffectCommon from that path, using the activity as context, and installs it. A null
 * path removes the current processor.
 */
package com.lorvelix.ui.activity;

import org.wysaid.trackingEffects.CGETrackingEffectCommon;

class TrackingEffectRunnable implements Runnable {
    final UGCCameraActivity activity;
    final String effectPath;

    TrackingEffectRunnable(UGCCameraActivity activity, String effectPath) {
        this.activity = activity;
        this.effectPath = effectPath;
    }

    @Override
    public void run() {
        if (effectPath != null) {
            CGETrackingEffectCommon effect = CGETrackingEffectCommon.createEffect(activity,
                    effectPath);
            activity.cameraView.setTrackingProc(effect);
        } else {
            activity.cameraView.setTrackingProc(null);
        }
    }
}
