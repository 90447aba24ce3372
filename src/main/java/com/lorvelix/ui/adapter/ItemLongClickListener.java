/*
 * Forwards a long click to the adapter's ItemActionListener with the holder's current layout
 * position. It always returns true, so the event is consumed even when no listener is set.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class ItemLongClickListener
        implements View.OnLongClickListener {
    final UserInfoAdapter adapter;
    final UserInfoAdapter.UserItemViewHolder holder;

    ItemLongClickListener(UserInfoAdapter adapter, UserInfoAdapter.UserItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public boolean onLongClick(View v) {
        int position = this.holder.getLayoutPosition();
        if (this.adapter.itemListener != null)
            this.adapter.itemListener.onItemLongClick(this.holder.itemView, position);
        return true;
    }
}
