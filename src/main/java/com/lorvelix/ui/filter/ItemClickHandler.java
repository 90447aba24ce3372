/*
 * Handles a tap on a filter grid cell by the item's musicFlag. For 2 it toggles selection of that
 * filter and tells the select listener. For 0 it starts a download when supportVersion is within
 * the bound, or shows the version dialog otherwise. Other flag values are ignored.
 */
package com.lorvelix.ui.filter;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.network.resource.data.ResourceItem;
import com.lorvelix.ui.tools.FilterDownloadManager;

class ItemClickHandler implements AdapterView.OnItemClickListener {

    final FilterMenu2 owner;

    ItemClickHandler(FilterMenu2 owner) {
        this.owner = owner;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        FilterMenu2.FilterAdapter adapter = (FilterMenu2.FilterAdapter) adapterView.getAdapter();
        ResourceItem item = adapter.getFilter(i);

        if (item.musicFlag == 2) {
            // Compared against resId, so selectedFilterIndex holds a resource id, not a grid
            // position; tapping the selected filter again deselects it and sends -1 with a null
            // path.
            if (owner.selectedFilterIndex != item.resId) {
                owner.selectedFilterIndex = item.resId;
                // The pager's views are cleared and its adapter notified on both branches, so the
                // pages are rebuilt after selectedFilterIndex changes.
                owner.viewPager.removeAllViews();
                owner.viewPager.getAdapter().notifyDataSetChanged();
                owner.lastTab = owner.currentTab;
                if (owner.selectListener != null) {
                    owner.selectListener.onSelected(1, FilterDownloadManager.getUnzipDir(item), item.resId);
                }
                owner.putRecent(item);
            } else {
                owner.selectedFilterIndex = -1;
                owner.viewPager.removeAllViews();
                owner.viewPager.getAdapter().notifyDataSetChanged();
                if (owner.selectListener != null) {
                    owner.selectListener.onSelected(1, null, -1);
                }
            }
        } else if (item.musicFlag == 0) {

            if (item.supportVersion <= 20160401) {
                // notifyDataSetChanged here refreshes the grid at once; NotifyCallable refreshes
                // it again on the UI thread when the store calls it.
                owner.fileStore.startDownload(item, new NotifyCallable(this, adapter));
                adapter.notifyDataSetChanged();
            } else {
                owner.showVersionDialog();
            }
        }
    }
}
