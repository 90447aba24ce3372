/*
 * Camera autofocus callback. A successful focus is ignored; a failed attempt prints a message and
 * switches the activity's camera to continuous-video focus mode.
 */
package com.lorvelix.ui.activity;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final UGCCameraActivity activity;

    AutoFocusListener(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if(!success){
            System.out.println("对焦失败");
            activity.cameraView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }
}
