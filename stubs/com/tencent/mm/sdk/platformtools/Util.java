// Stand-in for the helpers of the old WeChat SDK (com.tencent.mm.sdk.platformtools), which no
// registry serves.
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers.
 */
public class Util {

    /** The bitmap as PNG bytes; the bitmap is recycled afterwards when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
