/*
 * Turns a click on a filter row into an itemClickListener call, using the row's adapter position
 * as both position and id and passing a null parent.
 */
package com.lorvelix.ui.filter;

import android.view.View;

class FilterItemTouchHandler implements View.OnClickListener {
    final FilterMenu owner;

    FilterItemTouchHandler(FilterMenu temp) {
        owner = temp;
    }
    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(null, v, owner.filterList.getChildAdapterPosition(v), owner.filterList.getChildAdapterPosition(v));
        }
    }
}
