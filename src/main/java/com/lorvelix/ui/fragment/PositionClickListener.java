/*
 * Forwards a click on a ShareAdapter row to the fragment's itemClickListener, using the position
 * captured when the listener was created.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final UGCSelectFragment.ShareAdapter holder;
    final int position;
    PositionClickListener(UGCSelectFragment.ShareAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // The parent and view arguments are passed as null and the id as 0, so the receiving
        // listener can only rely on position. The pressed state is then cleared by hand.
        holder.fragment.itemClickListener.onItemClick(null, null, position, 0);
        v.setPressed(false);
    }
}
