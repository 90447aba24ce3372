/*
 * Long-click listener attached after a download completes. It reads the GIF file path from the
 * view tag and opens the GIF menu, passing the callback's sizeHint, which holds the row position,
 * as the list position.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

class GifCacheLongClickListener implements View.OnLongClickListener {
    final GifMessageHolder.GifLoadCallback callback;

    GifCacheLongClickListener(GifMessageHolder.GifLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLongClick(View v) {
        String gifPath = (String) v.getTag();
        callback.holder.showGifMenu(callback.message, gifPath, callback.sizeHint);
        return false;
    }
}
