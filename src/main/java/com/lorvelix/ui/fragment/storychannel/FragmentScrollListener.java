/*
 * Tracks how far a fragment's RecyclerView has scrolled and triggers paging. Each scroll delta
 * updates the fragment's scrollY and direction flag, which are then passed to onScrollOffset and
 * to the optional scroll callback. When scrolling stops on the last item after a downward scroll,
 * it calls loadMore.
 */
package com.lorvelix.ui.fragment.storychannel;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class FragmentScrollListener extends RecyclerView.OnScrollListener {
    final ScrollFragment fragment;

    FragmentScrollListener(ScrollFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            fragment.scrollingDown = true;
        } else {
            fragment.scrollingDown = false;
        }
        // scrollY is a running sum of deltas; adjustScroll overwrites it when the list is
        // repositioned in code.
        fragment.scrollY += dy;
        fragment.onScrollOffset(fragment.scrollY);
        if (fragment.scrollCallback != null) {
            fragment.scrollCallback.onRecyclerViewScroll(recyclerView, fragment.scrollY, fragment.headerHeight);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Requires a GridLayoutManager. scrollingDown reflects only the last delta, so reaching
        // the end by an upward or zero move does not page.
        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                (layoutManager.findLastCompletelyVisibleItemPosition() ==
                        layoutManager.getItemCount() - 1) && fragment.scrollingDown) {
            fragment.loadMore();
        }
    }
}
