package com.lorvelix.ui.view.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a square out of a picture: crop() puts a centred square frame on the view (four fifths of
 * the picture's shorter side), cropAndSave() cuts the framed part out at the size asked for and
 * saveToLocal() writes it as a PNG into the picture's directory.
 */
public class CropImage {

    private final String saveDir;
    private final CropImageView view;
    private Bitmap bitmap;

    public CropImage(Context context, String saveDir, CropImageView view, Handler handler) {
        this.saveDir = saveDir;
        this.view = view;
    }

    public void crop(Bitmap bitmap) {
        this.bitmap = bitmap;
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 4 / 5;
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        view.setCropRect(new Rect(left, top, left + side, top + side));
    }

    public Bitmap cropAndSave(int width, int height) {
        Rect rect = view.cropRect;
        if (bitmap == null || rect == null) {
            return null;
        }
        Bitmap part = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        return Bitmap.createScaledBitmap(part, width, height, true);
    }

    /** Returns the written file's path, or null when there was nothing to write or it failed. */
    public String saveToLocal(Bitmap cropped) {
        if (cropped == null) {
            return null;
        }
        File file = new File(saveDir, "crop_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return cropped.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
