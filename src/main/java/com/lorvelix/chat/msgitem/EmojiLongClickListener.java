/*
 * Long-press handler for an emoji bubble. It opens the holder's emoji menu for the bound message
 * at the holder's current position and returns true, so the press is consumed.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class EmojiLongClickListener implements View.OnLongClickListener {
    final EmojiMessageHolder holder;
    final QdBaseMsg message;

    EmojiLongClickListener(EmojiMessageHolder holder, QdBaseMsg message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.showMenu(message, holder.position);
        return true;
    }
}
