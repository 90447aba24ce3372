/*
 * Tracks whether the recorder's surface exists and, on each surfaceChanged, reapplies the current
 * filter and any stored intensity. The mask bitmap is flipped and applied only the first time.
 */
package com.lorvelix.utils.camera;

import android.view.SurfaceHolder;

import com.lorvelix.model.CameraFilterManager;
import com.lorvelix.utils.image.BitmapUtils;

//surface的回调
class SurfaceCallback implements SurfaceHolder.Callback {
  final CameraRecorder recorder;
  SurfaceCallback(CameraRecorder recorder){
    this.recorder=recorder;
  }
  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
  }

  //surface有变化就刷新滤镜
  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    recorder.surfaceReady = true;
    // maskApplied limits the flip and the mask setup to the first surfaceChanged for this
    // recorder.
    if (recorder.maskBitmap != null && !recorder.maskApplied) {
      recorder.maskApplied = true;
      if (recorder.rotateMask) {//锁死竖屏rotateMask 一直为true
        recorder.maskBitmap = BitmapUtils.flipBitmap(recorder.maskBitmap, 1);
      }
      recorder.glView.setMaskBitmap(recorder.maskBitmap, false);
      recorder.glView.setClearColor(0f, 0f, 0f, 0f);
    }
    //设置为现有的滤镜
    recorder.glView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterParams(recorder.FILTER_NAMES[recorder.filterIndex]));
    //设置滤镜强度
    if (recorder.pendingIntensity != -1f) {
      // pendingIntensity is not reset, so the stored value is applied again on every later
      // surfaceChanged.
      recorder.glView.setFilterIntensity(recorder.pendingIntensity);
    }


  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    // While this is false, setFilterIntensity only stores the value.
    recorder.surfaceReady = false;
  }
}
