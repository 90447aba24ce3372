/*
 * Long-click listener for a locally stored GIF. It takes the file path that bindContent put in the
 * view tag and opens the GIF menu at the holder's current position. It returns false, so the press
 * is not consumed.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class GifLocalLongClickListener implements View.OnLongClickListener {
    final GifMessageHolder holder;
    final QdBaseMsg message;

    GifLocalLongClickListener(GifMessageHolder holder, QdBaseMsg message) {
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
