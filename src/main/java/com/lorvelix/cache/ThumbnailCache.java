package com.lorvelix.cache;

import android.graphics.Bitmap;

/**
 * Holds the frames the camera captures for a GIF until the editor shows them.
 */
public class ThumbnailCache {
    private static ThumbnailCache instance;

    private Bitmap[] bitmaps;

    public static synchronized ThumbnailCache getInstance() {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * Stores frame index (1 to total) of a capture of total frames; frame 1 starts a new capture.
     */
    public synchronized void put(Bitmap bitmap, int index, int total) {
        if (bitmaps == null || index == 1 || bitmaps.length != total) {
            bitmaps = new Bitmap[total];
        }
        if (index >= 1 && index <= total) {
            bitmaps[index - 1] = bitmap;
        }
    }

    /**
     * The captured frames, null when none are held.
     */
    public synchronized Bitmap[] getBitmaps() {
        return bitmaps;
    }

    public Bitmap[] getBitmap() {
        return getBitmaps();
    }

    public synchronized void clear() {
        bitmaps = null;
    }
}
