/*
 * Long-click handler that GifAdapter attaches to each inner row; it forwards the row view and the
 * holder's layout position to longClickListener. It reports the press as handled only when such a
 * listener exists, so otherwise the view's normal long-press handling goes on.
 */
package com.lorvelix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemLongClickListener3 implements View.OnLongClickListener {
    final GifAdapter adapter;
    final RecyclerView.ViewHolder holder;

    ItemLongClickListener3(GifAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        int position = holder.getLayoutPosition();
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongClick(holder.itemView, position);
            handled = true;
        }
        return handled;
    }
}
