/*
 * Supplies images that the CGE native library requests by name, decoding them from the app assets
 * under filter/fpng/. It recycles each bitmap the library hands back once loading is done.
 */
package com.lorvelix.utils.camera;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvelix.qdapp.QDApplication;

import java.io.IOException;
import java.io.InputStream;

import org.wysaid.nativePort.CGENativeLibrary;

class ImageLoader2 implements CGENativeLibrary.LoadImageCallback {
  final CameraRecorder recorder;

  ImageLoader2(CameraRecorder recorder) {
    this.recorder = recorder;
  }

  @Override
  public Bitmap loadImage(String name, Object arg) {
    AssetManager am = QDApplication.getContext().getAssets();
    InputStream is = null;
    try {
      is = am.open("filter/fpng/" + name);
    } catch (IOException e) {
      // A missing asset yields null rather than an exception.
      return null;
    }
    Bitmap bmp = BitmapFactory.decodeStream(is);
    try {
      is.close();
    } catch (IOException e) {
      // The bitmap is already decoded; a failed close does not affect it.
    }
    return bmp;
  }

  @Override
  public void loadImageOK(Bitmap bmp, Object arg) {
    // Recycling frees the bitmap's pixel memory at once instead of waiting for garbage collection.
    bmp.recycle();
  }
}
