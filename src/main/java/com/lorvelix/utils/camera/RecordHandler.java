/*
 * Runs on the main looper and turns CameraRecorder's messages into callback calls: 1001 passes a
 * saved photo path to shotCallback, 8112 reports elapsed seconds, 8113 reports completion and 8114
 * an error.
 */
package com.lorvelix.utils.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RecordHandler extends Handler {
  final CameraRecorder recorder;

  RecordHandler(CameraRecorder recorder, Looper mainLooper) {
    super(mainLooper);
    this.recorder=recorder;
  }
  
  @Override
  public void handleMessage(Message msg) {
    int what = msg.what;
    switch (what) {
      case 1001:
        String filePath = (String) msg.obj;
        if (recorder.shotCallback != null) {
          recorder.shotCallback.onCameraCallBack(filePath);
        }
        break;
      case 8113:
        if (recorder.recordCallback != null) {
          recorder.recordCallback.onDone(msg.arg1,(String)msg.obj);
          // Done and error are one-shot: clearing recordCallback makes later 8113 or 8114 messages
          // do nothing.
          recorder.recordCallback=null;
        }
        break;
      case 8112:
        if (recorder.recordCallback != null) {
          recorder.recordCallback.onInfo((Integer)msg.obj);
        }
        break;
      case 8114:
        if (recorder.recordCallback != null) {
          recorder.recordCallback.onError(msg.arg1);
          recorder.recordCallback=null;
        }
        
        break;
    }
  }
}
