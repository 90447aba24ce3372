// Stand-in for GifDrawable of android-gif-drawable (pl.droidsonroids.gif), whose served aar decodes
// through a native library that cannot run on the JVM. This one shows the GIF's first frame only.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * A drawable of a GIF's first frame, decoded with BitmapFactory.
 */
public class GifDrawable extends BitmapDrawable {

    /** Throws IOException when the file cannot be decoded. */
    public GifDrawable(String filePath) throws IOException {
        super((Resources) null, firstFrame(BitmapFactory.decodeFile(filePath), filePath));
        // Shown at the GIF's own pixel size, as the real drawable does.
        setTargetDensity(getBitmap().getDensity());
    }

    /** Throws IOException when the resource cannot be decoded. */
    public GifDrawable(Resources res, int id) throws IOException {
        super(res, firstFrame(BitmapFactory.decodeResource(res, id), "resource 0x" + Integer.toHexString(id)));
    }

    private static Bitmap firstFrame(Bitmap bitmap, String source) throws IOException {
        if (bitmap == null) {
            throw new IOException("Cannot decode GIF " + source);
        }
        return bitmap;
    }

    public Bitmap getCurrentFrame() {
        return getBitmap();
    }

    public long getAllocationByteCount() {
        return getBitmap().getAllocationByteCount();
    }

    public void recycle() {
        getBitmap().recycle();
    }

    public boolean isRecycled() {
        return getBitmap().isRecycled();
    }
}
