/*
 * Click listener for a GIF already present as a local file. Like the other GIF click listeners, it
 * opens the image pager for its message.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class GifLocalClickListener implements View.OnClickListener {
    final GifMessageHolder holder;
    final QdBaseMsg message;

    GifLocalClickListener(GifMessageHolder holder, QdBaseMsg message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        holder.openImagePager(message);
    }
}
