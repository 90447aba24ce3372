/*
 * Holds the ScrollCallback that scroll-aware fragments report to, and implements ScrollCallback
 * itself with empty methods for subclasses to override.
 */
package com.lorvelix.ui.fragment.storychannel;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import com.lorvelix.ui.fragment.QDFragment;

public class ScrollHolderFragment extends QDFragment implements ScrollCallback {
    protected ScrollCallback scrollCallback;

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    public void onDetach() {
        // Cleared on detach, so a detached fragment stops reporting scroll events.
        scrollCallback = null;
        super.onDetach();
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int top) {

    }

    @Override
    public void onRecyclerViewScroll(RecyclerView view, int scrollY, int headerHeight) {

    }
}
