/*
 * LruCache subclass for CameraFilterManager's filter bitmaps that sizes each weak bitmap reference
 * once and remembers that size, so LruCache sees the same size when an entry is added and when it
 * is removed, even if the bitmap is collected in between.
 */
package com.lorvelix.model;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

class FilterBitmapCache extends LruCache {

    final CameraFilterManager filterManager;

    /**
     * Keyed weakly by the reference object; a reference no longer held by the cache can drop its
     * recorded size.
     */
    private final Map<WeakReference<Bitmap>, Integer> entrySizes = new WeakHashMap<WeakReference<Bitmap>, Integer>();

    FilterBitmapCache(CameraFilterManager filterManager, int maxSize) {
        super(maxSize);
        this.filterManager = filterManager;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        // Example: a live 100 x 100 ARGB_8888 bitmap counts 40,000 bytes, about 26 of them fitting
        // in the 1,048,576-byte budget.
        return sizeOfBitmap((String) key, (WeakReference<Bitmap>) value);
    }

    /**
     * A live bitmap counts its getByteCount() bytes when first sized. A null or cleared reference counts as 5.
     */
    protected int sizeOfBitmap(String key, WeakReference<Bitmap> bitmapRef) {
        Integer known = bitmapRef != null ? entrySizes.get(bitmapRef) : null;
        if (known != null) {
            return known;
        }
        Bitmap bitmap;
        int size = bitmapRef != null && (bitmap = bitmapRef.get()) != null ? bitmap.getByteCount() : 5;
        if (bitmapRef != null) {
            entrySizes.put(bitmapRef, size);
        }
        return size;
    }

}
