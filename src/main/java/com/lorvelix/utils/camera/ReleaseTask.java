/*
 * Runnable queued by CameraRecorder.stopPreview that releases the GL view without a completion
 * callback.
 */
package com.lorvelix.utils.camera;

class ReleaseTask implements Runnable {

  final CameraRecorder recorder;
  ReleaseTask(CameraRecorder recorder){
    this.recorder=recorder;
  }

  @Override
  public void run() {
    recorder.glView.release(null);
  }
}
