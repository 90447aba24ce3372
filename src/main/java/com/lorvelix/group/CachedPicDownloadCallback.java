/*
 * Receives the raw bytes fetched for a moment picture and writes them under fileName in the cache
 * directory chosen by cacheType and cacheKey. It then reports onResp(null) to the wrapped
 * listener, the same result as the cache-hit path in MediaManager.loadMomentPicture, so callers
 * see one outcome whether or not a download happened.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.utils.FileUtils;

class CachedPicDownloadCallback implements ResultCallback {

    final MediaManager outer;

    final int cacheType;

    final String cacheKey;

    final String fileName;

    final ResultCallback listener;

    CachedPicDownloadCallback(MediaManager outer, int cacheType, String cacheKey, String fileName, ResultCallback listener) {
        this.outer = outer;
        this.cacheType = cacheType;
        this.cacheKey = cacheKey;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public void onResp(Object result) {
        // The result must be a byte array; any other type throws ClassCastException before
        // anything is saved.
        byte[] data = (byte[]) result;
        FileUtils.saveFile(FileUtils.getCacheDir(cacheType, cacheKey), fileName, data);
        if (listener != null) {
            listener.onResp(null);
        }
    }

    @Override
    public void onError(Object result) {
        if (listener != null) {
            listener.onError(null);
        }
    }

    @Override
    public void onCancel() {
        // Cancellation reaches the listener as an error, with no separate cancel signal.
        if (listener != null) {
            listener.onError(null);
        }
    }

}
