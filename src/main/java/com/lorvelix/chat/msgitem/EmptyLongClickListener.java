/*
 * Long-click listener that returns false without acting. It is used while the GIF is not yet on
 * disk, so the press is left unconsumed.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

class EmptyLongClickListener implements View.OnLongClickListener {
    final GifMessageHolder holder;

    EmptyLongClickListener(GifMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
