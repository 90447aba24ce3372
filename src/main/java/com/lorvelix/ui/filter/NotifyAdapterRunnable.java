/*
 * Refreshes the grid adapter of the owner's page at a given position. The grid's adapter must be a
 * BaseAdapter, and gridViews is read when the runnable runs, not when it is built.
 */
package com.lorvelix.ui.filter;

import android.widget.BaseAdapter;
import android.widget.GridView;

class NotifyAdapterRunnable implements Runnable {

    final FilterMenu2 owner;
    final int position;

    NotifyAdapterRunnable(FilterMenu2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        BaseAdapter adapter = (BaseAdapter) owner.gridViews.get(position).getAdapter();
        adapter.notifyDataSetChanged();
    }
}
