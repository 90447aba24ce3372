package com.lorvelix.components.chance.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen size conversions, blurred screenshots and saving bitmaps.
 */
public class SystemTool {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Screenshot of the activity's window shrunk by scale (2 = half size) and blurred with the
     * given radius; null when the window has no size yet.
     */
    public static Bitmap screenShotWithBlur(Activity activity, float scale, float radius) {
        View decor = activity.getWindow().getDecorView();
        int w = (int) (decor.getWidth() / scale);
        int h = (int) (decor.getHeight() / scale);
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.scale(1 / scale, 1 / scale);
        decor.draw(canvas);
        Bitmap blurred = GaussFilter.blur(shot, (int) radius);
        shot.recycle();
        return blurred;
    }

    /**
     * Writes bitmap as JPEG to dir/fileName, creating dir.
     */
    public static void saveToSD(Bitmap bitmap, String dir, String fileName) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap");
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(new File(folder, fileName));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
