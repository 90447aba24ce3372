/*
 * Wraps one of GifAdapter's footer views; it binds nothing, and GifAdapter only marks it full-span
 * in a staggered grid.
 */
package com.lorvelix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FooterViewHolder extends RecyclerView.ViewHolder {
    final GifAdapter adapter;

    FooterViewHolder(GifAdapter adapter, View footer) {
        super(footer);
        this.adapter = adapter;
    }
}
