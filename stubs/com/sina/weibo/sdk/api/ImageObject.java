// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk), which no registry serves. It answers as a
// phone without the Weibo app: sign-in and sharing are cancelled, API requests fail.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * A shared image, by path or as JPEG data.
 */
public class ImageObject extends BaseMediaObject {
    public String imagePath;
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
