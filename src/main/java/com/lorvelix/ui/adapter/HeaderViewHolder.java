/*
 * Wraps one of GifAdapter's header views; it binds nothing, and GifAdapter only marks it full-span
 * in a staggered grid.
 */
package com.lorvelix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeaderViewHolder extends RecyclerView.ViewHolder {
    final GifAdapter adapter;

    HeaderViewHolder(GifAdapter adapter, View header) {
        super(header);
        this.adapter = adapter;
    }
}
