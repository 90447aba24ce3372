/*
 * Click listener attached once a downloaded GIF finishes loading. It opens the image pager for the
 * message captured by the load callback.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

class GifCacheClickListener implements View.OnClickListener {
    final GifMessageHolder.GifLoadCallback callback;

    GifCacheClickListener(GifMessageHolder.GifLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.holder.openImagePager(callback.message);
    }
}
