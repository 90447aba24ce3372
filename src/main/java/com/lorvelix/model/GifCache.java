package com.lorvelix.model;

import android.support.v4.util.LruCache;

import java.util.LinkedList;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Singleton cache of GIF drawables keyed by url.
 */
public class GifCache {
    private static final String LOG_TAG = GifCache.class.getSimpleName();
    private static GifCache instance;

    /**
     * Each entry is sized by its allocation byte count, so the 5,242,880 limit caps bytes.
     */
    private LruCache<String, GifDrawable> gifMap = new LruCache<String, GifDrawable>(5 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, GifDrawable value) {
            return (int) value.getAllocationByteCount();
        }
    };
    /**
     * Records every url passed to putGif, including repeats, for recycling in clearCache.
     */
    private LinkedList<String> keyOrder = new LinkedList<>();

    private GifCache() {
    }

    public static GifCache getInstance() {
        synchronized (GifCache.class) {
            if (instance == null) {
                instance = new GifCache();
            }

            return instance;
        }
    }

    public void putGif(String url, GifDrawable drawable) {
        keyOrder.add(url);
        gifMap.put(url, drawable);
    }

    public GifDrawable getGif(String url) {
        GifDrawable drawable = gifMap.get(url);
        return drawable;
    }

    /**
     * Empties both the key list and the cache, then recycles the drawables of the recorded keys.
     * The cache is emptied first, as sizeOf reads each drawable and a recycled one counts 0 bytes.
     */
    public void clearCache() {
        LinkedList<GifDrawable> drawables = new LinkedList<>();
        for (String key : keyOrder) {
            GifDrawable drawable = gifMap.get(key);
            if (drawable != null) {
                drawables.add(drawable);
            }
        }
        keyOrder.clear();
        gifMap.evictAll();
        for (GifDrawable drawable : drawables) {
            drawable.recycle();
        }
    }
}
