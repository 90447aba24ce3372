/*
 * Singleton that stores bitmaps by URL in the image loader's WeakMemoryCache, which holds weak
 * references.
 */
package com.lorvelix.model;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class WeakBitmapCache {
    private static final String LOG_TAG = WeakBitmapCache.class.getSimpleName();
    private static WeakBitmapCache instance;

    private WeakMemoryCache cache = new WeakMemoryCache();

    private WeakBitmapCache() {
    }

    public static WeakBitmapCache getInstance() {
        synchronized (WeakBitmapCache.class) {
            if (instance == null) {
                instance = new WeakBitmapCache();
            }
            return instance;
        }
    }

    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

    /**
     * May return null for a stored URL once the garbage collector has reclaimed that bitmap.
     */
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    public void clearCache() {
        cache.clear();
    }
}
