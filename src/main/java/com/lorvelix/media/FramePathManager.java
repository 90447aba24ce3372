package com.lorvelix.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvelix.cache.ThumbnailCache;

/**
 * Hands the frames of a saved GIF draft to the editor: each frame file is decoded into
 * ThumbnailCache, in order.
 */
public class FramePathManager {
    private static FramePathManager instance;

    public static synchronized FramePathManager getInstance() {
        if (instance == null) {
            instance = new FramePathManager();
        }
        return instance;
    }

    public void addPaths(String[] paths) {
        ThumbnailCache cache = ThumbnailCache.getInstance();
        cache.clear();
        for (int i = 0; i < paths.length; i++) {
            Bitmap frame = BitmapFactory.decodeFile(paths[i]);
            if (frame != null) {
                cache.put(frame, i + 1, paths.length);
            }
        }
    }
}
