/*
 * Copies each scroll of the tab strip onto filterBarParent, moving the indicator bar by the same
 * dx and dy so it stays aligned with its tab.
 */
package com.lorvelix.ui.filter;

import android.support.v7.widget.RecyclerView;

class FilterScrollListener extends RecyclerView.OnScrollListener {

    final FilterMenu2 panel;

    FilterScrollListener(FilterMenu2 panel){

        this.panel=panel;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        panel.filterBarParent.scrollBy(dx, dy);
    }
}
