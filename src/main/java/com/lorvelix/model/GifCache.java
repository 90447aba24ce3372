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
     * There is no sizeOf override, so each entry counts as 1. The 5,242,880 limit therefore caps
     * the entry count, not bytes.
     */
    private LruCache<String, GifDrawable> gifMap = new LruCache<>(5 * 1024 * 1024);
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
     * Recycles the drawables for the recorded keys, then empties both the key list and the cache.
     */
    public void clearCache() {
        for (String key : keyOrder) {
            GifDrawable drawable = gifMap.get(key);
            drawable.recycle();
        }
        keyOrder.clear();
        gifMap.evictAll();
    }
}
