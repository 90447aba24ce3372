/*
 * Drives a CameraRecordGLSurfaceView for preview, filter choice, square photo capture and video
 * recording timed by a one-second timer. Helper classes in this package hold the recorder and read
 * or set its package-private fields; SurfaceCallback applies the mask, the filter and any stored
 * intensity once the surface exists. Results reach callers on the main thread through
 * RecordHandler as messages 1001 (photo path), 8112 (elapsed second), 8113 (done) and 8114
 * (error). destroy cancels the timer and releases the view.
 */
package com.lorvelix.utils.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;

import com.lorvelix.model.CameraFilterManager;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.CameraRecordGLSurfaceView;

public class CameraRecorder {
  
  public interface ShotCallback {
    void onCameraCallBack(String filePath);
  }
  
  public interface RecordCallback {
    void onDone(int duration, String path);
    void onInfo(int elapsedSeconds);
    void onError(int argOfOnError);
  }

  
  /**
   * Index 0, the empty name, is the unfiltered view; filterIndex selects among these 17 names.
   */
  static final String[] FILTER_NAMES = new String[] { "", "blur", "pro", "beauty", "vivid", "bleach",
      "holga", "elegant", "sad", "ansel", "warm", "country", "vintage", "dawn", "luna", "sunlight",
      "snow" };
  
  private static int instanceCount = 0;
  ShotCallback shotCallback;
  int filterIndex = 0;

  
  
  private Timer timer = new Timer();
  private TimerTask timerTask = null;
  private int elapsedSeconds = 0;
  private long startTime = 0;
  boolean recording = false;
  int frameCount = 0;
  public boolean autoFocusEnabled = false;
  public boolean focused = false;
  public float focusScaleFactor = 1;
  boolean rotateMask = true;//锁死竖屏,rotateMask 一直为true
  
  RecordCallback recordCallback = null;
  
  /**
   * Bound to the main looper, so messages sent from the timer thread or from view callbacks are
   * handled on the main thread.
   */
  Handler handler = new RecordHandler(this, Looper.getMainLooper());

  CameraRecordGLSurfaceView glView;
  Bitmap maskBitmap;
  private Context context;
  boolean maskApplied = false;
  SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
  CGENativeLibrary.LoadImageCallback imageLoader = new ImageLoader2(this);
  private String outputPath;
  private Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
  int maskColor = 0xFF787978;

  /**
   * -1 means no intensity is waiting. setFilterIntensity stores a value here while the surface is
   * not ready, and SurfaceCallback applies it on surfaceChanged.
   */
  float pendingIntensity = -1f;

  boolean surfaceReady = false;

  public CameraRecorder( Context context,CameraRecordGLSurfaceView glView, Bitmap maskBitmap) {
    this.context =context;
    this.glView = glView;
    this.maskBitmap = maskBitmap;
    this.glView.getHolder().addCallback(surfaceCallback);
    CGENativeLibrary.setLoadImageCallback(imageLoader, null);
  }

  /**
   * Focuses on the view point (x, y) in pixels; focused turns true when the camera reports back.
   */
  public void focusOnPoint(int x, int y) {
    focused = false;
    // The view takes coordinates as fractions of its size: x = 540 on a 1080-pixel-wide view
    // becomes 0.5.
    glView.focusAtPoint(x / (float) glView.getWidth(), y / (float) glView.getHeight(), autoFocusCallback);
  }

  public void startPreview() {
    glView.setVisibility(View.VISIBLE);
    glView.onResume();
  }

  public void stopPreview() {
    glView.queueEvent(new ReleaseTask(this));
    glView.onPause();
  }

  public void takeShot(ShotCallback cb) {
    shotCallback = cb;
    if(filterIndex!=0){
      TCAgent.onEvent(context.getApplicationContext(), "QDEvent_Message_Chat_Picture_SendFilter_"+FILTER_NAMES[filterIndex]);
    }
    // The capture is posted to the view. Each call replaces shotCallback, so only the latest one
    // receives the 1001 result.
    glView.post(new TakeShotTask(this));
  }

  public void switchFilter(boolean next) {
    if (next) {
      // Wraps both ways: next from 16 gives (16 + 1) % 17 = 0, and previous from 0 gives -1, which
      // is reset to 16.
      filterIndex = (filterIndex + 1) % FILTER_NAMES.length;
    } else {
      --filterIndex;
      if (filterIndex < 0) {
        filterIndex = FILTER_NAMES.length - 1;
      }
    }
    TCAgent.onEvent(context.getApplicationContext(), "QDEvent_Message_Chat_Picture_SwitchFilter");
    System.out.println(filterIndex + "滤镜-----" + FILTER_NAMES[filterIndex]);
    glView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterParams(FILTER_NAMES[filterIndex]));
  }

  public void setFilterIndex(int filterIndex) {
    this.filterIndex = filterIndex;
    glView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterParams(FILTER_NAMES[this.filterIndex]));
  }

  public void switchCamera() {
    glView.switchCamera();
  }

  public void startRecording(String out, RecordCallback recordCallback) {
    outputPath = out;
    this.recordCallback = recordCallback;
    File f = new File(outputPath);
    // Deleting an earlier file at this path lets stopRecording(Runnable) judge success by whether
    // the file exists afterwards.
    if (f.exists()) {
      f.delete();
    }
    glView.startRecording(outputPath, new StartRecordingListener(this));
    recording = true;
    elapsedSeconds = 0;
    startTime = new Date().getTime();

    timerTask = new ElapsedTask();
    // With a delay of 0 the first tick runs at once, so the first onInfo reports 1 second.
    timer.schedule(timerTask, 0, 1000);

  }

  public void stopRecording(final CameraRecordGLSurfaceView.EndRecordingCallback endRecordingCallback) {
    glView.endRecording(endRecordingCallback);
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }

  }

  /**
   * The chat's recorder stops with a task for a failed clip: it runs when no file was saved.
   */
  public void stopRecording(final Runnable onFailed) {
    // Success is judged by the output file: a null outputPath or a missing file runs onFailed, and
    // otherwise nothing is reported.
    stopRecording(new CameraRecordGLSurfaceView.EndRecordingCallback() {
      @Override
      public void endRecordingOK() {
        if (outputPath == null || !new File(outputPath).exists()) {
          onFailed.run();
        }
      }
    });
  }

  /** The pinch's scale factor over the preview; 1 when no pinch is going on. */
  public void setFocusScaleFactor(float factor) {
    focusScaleFactor = factor;
  }

  // Reports elapsed seconds every second; after 10 seconds reports the recording as done
  private class ElapsedTask extends TimerTask {
    @Override
    public void run() {
      ++elapsedSeconds;
      // Ticks 1 to 10 send 8112 with the count, and tick 11 sends 8113 with arg1 = 11 and an empty
      // path. The task keeps firing until it is cancelled, but RecordHandler clears recordCallback
      // on the first 8113, so later ones are dropped.
      if (elapsedSeconds <= 10) {
        Message msg = new Message();
        msg.what = 8112;
        msg.obj = elapsedSeconds;
        handler.sendMessage(msg);
      } else {
        Message msg = new Message();
        msg.what = 8113;
        msg.arg1 = elapsedSeconds;
        msg.obj = "";
        handler.sendMessage(msg);
        recording = false;
      }
    }
  }
  
  public void destroy() {
    if(timer != null) {
      timer.cancel();
      timer = null;
    }
    if(timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
    stopPreview();
  }

  public void setFilterIntensity(float intensity) {
    // Before surfaceChanged, or after surfaceDestroyed, the value is stored instead of applied.
    if (surfaceReady) {
      glView.setFilterIntensity(intensity);
    } else {
      pendingIntensity = intensity;
    }
  }
}
