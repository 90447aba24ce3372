package com.lorvelix.model;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;

/**
 * Raw LruCache that sizes each entry by its weakly held bitmap.
 */
class FilterBitmapCache extends LruCache {

    final CameraFilterManager filterManager;

    FilterBitmapCache(CameraFilterManager filterManager, int maxSize) {
        super(maxSize);
        this.filterManager = filterManager;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (WeakReference<Bitmap>) value);
    }

    /**
     * A live bitmap counts its getByteCount() bytes. A null or cleared reference counts as 5.
     */
    protected int sizeOfBitmap(String key, WeakReference<Bitmap> bitmapRef) {
        Bitmap bitmap;
        return bitmapRef != null && (bitmap = bitmapRef.get()) != null ? bitmap.getByteCount() : 5;
    }

}
