package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.image.BitmapUtils;

import org.wysaid.view.ImageGLSurfaceView;

import java.util.UUID;

/**
 * The filtered picture: the overlays (pasters, text, doodle) are drawn over it, then it is written
 * as a JPEG at the export quality and handed to the listener.
 */
class ImageResultCallback implements ImageGLSurfaceView.QueryResultBitmapCallback {
    final UGCEditActivity activity;
    final boolean shareExport;
    final int quality;
    final UGCEditActivity.ExportListener listener;

    ImageResultCallback(UGCEditActivity activity, boolean shareExport, int quality, UGCEditActivity.ExportListener listener) {
        this.activity = activity;
        this.shareExport = shareExport;
        this.quality = quality;
        this.listener = listener;
    }

    @Override
    public void get(Bitmap bmp) {
        if (bmp == null) {
            listener.onError("empty bitmap");
            return;
        }
        Bitmap result = bmp.isMutable() ? bmp : bmp.copy(Bitmap.Config.ARGB_8888, true);
        if (activity.hasEditContent()) {
            Bitmap overlay = BitmapUtils.viewToBitmap(activity.contentContainer);
            if (overlay != null) {
                new Canvas(result).drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
            }
        }
        String path = FileUtils.getOutputDir() + UUID.randomUUID().toString() + ".jpg";
        if (FileUtils.saveBitmap(result, path, quality)) {
            listener.onSuccess(path, path);
        } else {
            listener.onError("save failed");
        }
    }
}
