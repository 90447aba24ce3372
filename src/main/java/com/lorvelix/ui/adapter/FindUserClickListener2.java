/*
 * Click handler for a FindUserAdapter row: it reads the holder's current layout position and
 * passes the row view and that position to the adapter's listener, if one is set.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class FindUserClickListener2 implements View.OnClickListener {
    final FindUserAdapter adapter;
    final FindUserAdapter.FindUserViewHolder holder;

    FindUserClickListener2(FindUserAdapter adapter, FindUserAdapter.FindUserViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getLayoutPosition();
        if (adapter.listener != null)
            adapter.listener.onItemClick(holder.itemView, position);
    }
}
