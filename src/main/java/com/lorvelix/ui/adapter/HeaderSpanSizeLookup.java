/*
 * Span size lookup that HeaderAdapter installs on a GridLayoutManager; only the header type at
 * position 0 takes every span, such as 3 in a 3-column grid.
 */
package com.lorvelix.ui.adapter;

import android.support.v7.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HeaderAdapter adapter;
    final GridLayoutManager layoutManager;

    HeaderSpanSizeLookup(HeaderAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    // the header spans the full row
    @Override
    public int getSpanSize(int position) {
        return adapter.getItemViewType(position) == -1616 ? layoutManager.getSpanCount() : 1;
    }
}
