/*
 * Click listener for a GIF whose message JSON has has_gif set to 1; it opens the image pager
 * starting from the given message.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class GifClickListener implements View.OnClickListener {
    final GifMessageHolder holder;
    final QdBaseMsg message;

    GifClickListener(GifMessageHolder holder, QdBaseMsg message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        holder.openImagePager(message);
    }
}
