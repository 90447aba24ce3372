/*
 * Long-click handler for a FindUserAdapter row that forwards the row view and the holder's current
 * layout position to the adapter's listener. It returns true even when no listener is set, so the
 * long press is always consumed.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class FindUserLongClickListener implements View.OnLongClickListener {
    final FindUserAdapter adapter;
    final FindUserAdapter.FindUserViewHolder holder;

    FindUserLongClickListener(FindUserAdapter adapter, FindUserAdapter.FindUserViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        int position = holder.getLayoutPosition();
        if (adapter.listener != null)
            adapter.listener.onItemLongClick(holder.itemView, position);
        return true;
    }
}
