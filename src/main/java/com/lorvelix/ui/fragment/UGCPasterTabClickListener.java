/*
 * Jumps the paster grid to the first icon of the clicked tab.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class UGCPasterTabClickListener implements View.OnClickListener {

    final UGCPasterListFragment fragment;

    UGCPasterTabClickListener(UGCPasterListFragment imp) {
        fragment = imp;
    }

    @Override
    public void onClick(View view) {
        int index = fragment.indexLayout.indexOfChild(view);
        // Clicking the tab at selectedIndex does nothing.
        if (index != fragment.selectedIndex) {
            // Sums the icon counts of all earlier groups: with groups of 8 and 12, tab 2 scrolls
            // to item 20.
            int scrollPosition = 0;
            for (int i = 0; i < index; i++) {
                scrollPosition += fragment.iconLists.get(i).iconList.size();
            }
            fragment.gridView.setSelection(scrollPosition);
        }
    }
}
