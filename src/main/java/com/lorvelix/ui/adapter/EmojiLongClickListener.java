/*
 * Forwards a long press on an emoji cell to the adapter's listener, with the adapter's type and
 * the tagged position.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class EmojiLongClickListener implements View.OnLongClickListener{
    final EmojiGridAdapter adapter;

    EmojiLongClickListener(EmojiGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        int position = (Integer) v.getTag();
        adapter.listener.onLongClickItem(adapter.type,position);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
