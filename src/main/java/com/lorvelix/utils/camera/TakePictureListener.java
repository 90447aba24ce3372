/*
 * Saves a captured picture as a square crop in the photo directory and posts its path to the
 * recorder's main-thread handler as message 1001.
 */
package com.lorvelix.utils.camera;

import android.graphics.Bitmap;
import android.os.Message;

import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.Md5Utils;
import com.lorvelix.utils.image.BitmapUtils;

import org.wysaid.view.CameraGLSurfaceView;

class TakePictureListener implements CameraGLSurfaceView.TakePictureCallback{
  final TakeShotTask task;
  TakePictureListener(TakeShotTask task){
    this.task=task;
  }

  @Override
  public void takePictureOK(Bitmap bmp) {
    String fileName = "msg_" + System.currentTimeMillis() + ".jpg";
    // The file name is the MD5 helper's result for the whole timestamped string, .jpg included.
    // getPhotoDir's result is joined without adding a separator.
    fileName = Md5Utils.md5(fileName);
    String filePath = FileUtils.getPhotoDir() + fileName;
    Bitmap cropBmp = BitmapUtils.cropSquare(bmp, false);
    FileUtils.saveBitmap(cropBmp, filePath);
    Message msg = new Message();
    msg.what = 1001;
    msg.obj = filePath;
    if (task.recorder.handler != null) {
      task.recorder.handler.sendMessageDelayed(msg, 0L);
    }
  }
}
