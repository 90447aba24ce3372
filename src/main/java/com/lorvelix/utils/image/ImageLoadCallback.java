package com.lorvelix.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvelix.qdapp.QDApplication;

import java.io.IOException;
import java.io.InputStream;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Supplies the textures the filter engine asks for by name from the assets folder filter/fpng.
 */
public class ImageLoadCallback implements CGENativeLibrary.LoadImageCallback {

    @Override
    public Bitmap loadImage(String name, Object arg) {
        InputStream is = null;
        try {
            is = QDApplication.getContext().getAssets().open("filter/fpng/" + name);
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            // A missing asset returns null to the engine instead of throwing.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    @Override
    public void loadImageOK(Bitmap bmp, Object arg) {
        // The engine has copied the texture, so the bitmap is no longer needed.
        bmp.recycle();
    }
}
