/*
 * When the camera surface reports that its release is done, clears the static tracking-effect
 * state in CGETrackingEffectCommon.
 */
package com.lorvelix.ui.activity;

import org.wysaid.trackingEffects.CGETrackingEffectCommon;
import org.wysaid.view.CameraGLSurfaceView;

class UgcCameraReleaseCallback implements CameraGLSurfaceView.ReleaseOKCallback {
    final UGCCameraActivity activity;

    UgcCameraReleaseCallback(UGCCameraActivity uGCCameraActivity) {
        this.activity = uGCCameraActivity;
    }

    @Override
    public void releaseOK() {
        CGETrackingEffectCommon.clearTrackingEffect();
    }
}
