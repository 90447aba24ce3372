/*
 * Click listener for the tab at a fixed position; it forwards the click to the owner's
 * tabItemClickListener, passing the position as both index and id and a null AdapterView.
 */
package com.lorvelix.ui.filter;

import android.view.View;

class ChannelClickListener implements View.OnClickListener {

    final FilterMenu2 owner;
    final int position;

    ChannelClickListener(FilterMenu2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.tabItemClickListener.onItemClick(null, view, position, position);
    }
}
