/*
 * Runnable posted by CameraRecorder.takeShot that asks the GL view for a picture, which
 * TakePictureListener handles.
 */
package com.lorvelix.utils.camera;

class TakeShotTask implements Runnable {
  final CameraRecorder recorder;

  TakeShotTask(CameraRecorder recorder) {
    this.recorder = recorder;
  }

  @Override
  public void run() {
    recorder.glView.takeShot(new TakePictureListener(this));
  }
}
