/*
 * Receives scroll updates from a ScrollFragment's list through onListViewScroll and
 * onRecyclerViewScroll; through adjustScroll, it asks a fragment to move its content to a given
 * header offset.
 */
package com.lorvelix.ui.fragment.storychannel;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

public interface ScrollCallback {
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int top);
    public void onRecyclerViewScroll(RecyclerView view, int scrollY, int headerHeight);
    public void adjustScroll(int scrollHeight, int headerHeight);
}
