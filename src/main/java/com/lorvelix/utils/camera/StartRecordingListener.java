/*
 * On a failed start, reports onError(-1) to the recorder's callback directly and stops recording.
 */
package com.lorvelix.utils.camera;

import org.wysaid.view.CameraRecordGLSurfaceView;

class StartRecordingListener implements CameraRecordGLSurfaceView.StartRecordingCallback{
  final CameraRecorder recorder;
  StartRecordingListener(CameraRecorder recorder){
    this.recorder=recorder;
  }

  @Override
  public void startRecordingOver(boolean ok) {
    if (!ok) {
      System.out.println("录制失败");
      recorder.recordCallback.onError(-1);
      // The cast picks the EndRecordingCallback overload; a bare null would match both
      // stopRecording methods.
      recorder.stopRecording((CameraRecordGLSurfaceView.EndRecordingCallback) null);
    }
  }
}
