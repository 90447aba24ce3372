/*
 * Crops a loaded bitmap to a box around the first face found in it before giving it to the target
 * view, and passes the bitmap through unchanged when no face is found. The box is centred on the
 * face midpoint, reaches 1.5 times the eye distance each way, and is clipped at the bitmap's
 * edges.
 */
package com.lorvelix.display;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.util.Log;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import org.wysaid.myUtils.ImageUtil;

/**
 * 将头像框到人脸主体
 */
public class FaceCropDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        ImageUtil.FaceRects faceRects = ImageUtil.findFaceByBitmap(bitmap);
        if(faceRects.numOfFaces > 0){
            FaceDetector.Face face = faceRects.faces[0];
            PointF midPoint = new PointF();
            face.getMidPoint(midPoint);
            float eyesDis = face.eyesDistance();
            Log.d("TEST", "have face >> " + String.format("准确率: %g, 人脸中心 %g, %g, 眼间距: %g\n", face.confidence(), midPoint.x, midPoint.y, eyesDis));
            Log.d("TEST", "oral bmp > width:" +bitmap.getWidth()+", height:" + bitmap.getHeight());
            Log.d("TEST", "new bmp > width:" + (int)(midPoint.x - eyesDis * 1.5f) + ","+ (int)(midPoint.y - eyesDis * 1.5f)+ ","+ (int)(midPoint.x + eyesDis * 1.5f)+ ","+ (int)(midPoint.y + eyesDis * 1.5f));

            // For a midpoint of (100, 120) and an eye distance of 40, the half-size is 60, so left
            // is 40 and top is 60; negative values are raised to 0 so the crop cannot start
            // outside the bitmap.
            int left =  (int)(midPoint.x - eyesDis * 1.5f);
            left = Math.max(0, left);
            int top = (int)(midPoint.y - eyesDis * 1.5f);
            top = Math.max(0, top);
            // Width is the box's right edge minus left, cut back to the bitmap's remaining width;
            // with the numbers above and a bitmap 150 pixels wide, min(110, 120) gives 110.
            int width = Math.min(bitmap.getWidth() - left, (int)(midPoint.x + eyesDis * 1.5f) - left);
            int height = Math.min(bitmap.getHeight() - top, (int)(midPoint.y + eyesDis * 1.5f) - top);

            Bitmap bmp = Bitmap.createBitmap(bitmap, left, top,width,
                    height);
            imageAware.setImageBitmap(bmp);
        }else{
            imageAware.setImageBitmap(bitmap);
        }

    }
}
