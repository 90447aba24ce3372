package com.lorvelix.ui.activity;

import android.graphics.Bitmap;

import com.lorvelix.gif.GifEncoder;
import com.lorvelix.utils.FileUtils;

import org.wysaid.view.DynamicImageGLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * The filtered GIF frames: encoded into a .gif (180 ms a frame, looping) whose first frame, saved
 * as a JPEG at the export quality, is the thumbnail.
 */
class GifResultCallback implements DynamicImageGLSurfaceView.QueryResultImagesCallback {
    final UGCEditActivity activity;
    final int quality;
    final UGCEditActivity.ExportListener listener;

    GifResultCallback(UGCEditActivity activity, int quality, UGCEditActivity.ExportListener listener) {
        this.activity = activity;
        this.quality = quality;
        this.listener = listener;
    }

    @Override
    public void get(Bitmap[] images) {
        if (images == null || images.length == 0) {
            listener.onError("empty frames");
            return;
        }
        String name = FileUtils.getOutputDir() + UUID.randomUUID().toString();
        String gifPath = name + ".gif";
        String thumbPath = name + ".jpg";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(gifPath);
            GifEncoder encoder = new GifEncoder();
            encoder.start(out);
            encoder.setDelay(180);
            encoder.setRepeat(0);
            for (Bitmap frame : images) {
                encoder.addFrame(frame);
            }
            encoder.finish();
        } catch (IOException e) {
            listener.onError("exception " + e.getMessage());
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        FileUtils.saveBitmap(images[0], thumbPath, quality);
        File thumb = new File(thumbPath);
        if (!thumb.isFile() || thumb.length() == 0) {
            listener.onError("thumbnail not saved");
            return;
        }
        listener.onSuccess(gifPath, thumbPath);
    }
}
