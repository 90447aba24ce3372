/*
 * Long-click listener for a GIF whose JSON has has_gif set to 1. It reads the file path from the
 * view tag and opens the GIF menu at the holder's current position, returning false so the press
 * stays unconsumed.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class GifLongClickListener implements View.OnLongClickListener {
    final GifMessageHolder holder;
    final QdBaseMsg message;

    GifLongClickListener(GifMessageHolder holder, QdBaseMsg message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        String gifPath = (String) v.getTag();
        holder.showGifMenu(message, gifPath, holder.position);
        return false;
    }
}
