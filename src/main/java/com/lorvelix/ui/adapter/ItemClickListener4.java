/*
 * Click handler that GifAdapter attaches to each inner row; it passes the row view and the
 * holder's current layout position, which counts header rows, to the adapter's clickListener if
 * one is set.
 */
package com.lorvelix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemClickListener4 implements View.OnClickListener {
    final GifAdapter adapter;
    final RecyclerView.ViewHolder holder;

    ItemClickListener4(GifAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getLayoutPosition();
        if (adapter.clickListener != null)
            adapter.clickListener.onItemClick(holder.itemView, position);
    }
}
