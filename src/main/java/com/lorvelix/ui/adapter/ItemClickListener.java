/*
 * Forwards a row click to the adapter's ItemActionListener, if one is set. It passes the row view
 * and the holder's layout position read at click time, so rows moved since binding report their
 * current place.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class ItemClickListener
        implements View.OnClickListener {
    final UserInfoAdapter adapter;
    final UserInfoAdapter.UserItemViewHolder holder;

    ItemClickListener(UserInfoAdapter adapter, UserInfoAdapter.UserItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View v) {
        int position = this.holder.getLayoutPosition();
        if (this.adapter.itemListener != null)
            this.adapter.itemListener.onItemClick(this.holder.itemView, position);
    }
}
