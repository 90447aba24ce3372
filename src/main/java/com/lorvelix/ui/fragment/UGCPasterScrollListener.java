package com.lorvelix.ui.fragment;

import android.widget.AbsListView;

/**
 * While the paster grid scrolls, the index tab of the section at the top is selected.
 */
class UGCPasterScrollListener implements AbsListView.OnScrollListener {
    final UGCPasterListFragment fragment;

    UGCPasterScrollListener(UGCPasterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int count = 0;
        for (int i = 0; i < fragment.iconLists.size(); i++) {
            count += fragment.iconLists.get(i).iconList.size();
            if (firstVisibleItem < count) {
                fragment.updateSelection(i);
                return;
            }
        }
    }
}
