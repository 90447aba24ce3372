/*
 * Tab click listener that moves the filter pager to the tapped position with smooth scrolling,
 * using the tab position directly as the page index.
 */
package com.lorvelix.ui.filter;

import android.view.View;
import android.widget.AdapterView;

class PageSelectListener implements AdapterView.OnItemClickListener {

    final FilterMenu2 owner;

    PageSelectListener(FilterMenu2 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        owner.viewPager.setCurrentItem(i, true);
    }
}
