/*
 * Marks the CameraRecorder as focused whenever the camera reports an autofocus result, whether or
 * not focusing succeeded.
 */
package com.lorvelix.utils.camera;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
  final CameraRecorder recorder;
  AutoFocusListener(CameraRecorder recorder){
    this.recorder=recorder;
  }
  @Override
  public void onAutoFocus(boolean b, Camera camera) {
    recorder.focused = true;
  }
}
