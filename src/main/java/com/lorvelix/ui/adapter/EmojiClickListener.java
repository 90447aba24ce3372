/*
 * Forwards an emoji cell tap to the adapter's listener with the adapter's type and the cell's
 * position tag.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class EmojiClickListener implements  View.OnClickListener{
    final EmojiGridAdapter adapter;

    EmojiClickListener(EmojiGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        adapter.listener.onClickItem(adapter.type, position);
    }
}
