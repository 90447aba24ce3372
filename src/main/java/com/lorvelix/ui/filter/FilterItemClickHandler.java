/*
 * Handles a pick in the filter list: a new position becomes the menu's selectedIndex, is reported
 * to selectListener with code 2 and the filter's name, and the list redraws its highlight.
 */
package com.lorvelix.ui.filter;

import android.view.View;
import android.widget.AdapterView;

class FilterItemClickHandler implements AdapterView.OnItemClickListener {
    final FilterMenu owner;

    FilterItemClickHandler(FilterMenu temp) {
        owner = temp;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int lastSelected = owner.selectedIndex;
        // Picking the current item again does nothing, so the listener is not told twice.
        if (lastSelected != position) {
            owner.selectedIndex = position;
            if (owner.selectListener != null) {
                owner.selectListener.onSelected(2, owner.filterNames.get(position), -1);
            }
            owner.adapter.notifyDataSetChanged();

        }
    }
}
