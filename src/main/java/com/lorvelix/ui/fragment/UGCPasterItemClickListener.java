/*
 * Closes the paster picker with the tapped grid item's iconUrl, looked up through
 * pasterAdapter.getGridItem at the clicked position and passed to dismissWithResult.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class UGCPasterItemClickListener implements AdapterView.OnItemClickListener {


    final UGCPasterListFragment fragment;

    UGCPasterItemClickListener(UGCPasterListFragment imp) {
        fragment = imp;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        UGCPasterListFragment.PasterGridItem item = fragment.pasterAdapter.getGridItem(position);
        fragment.dismissWithResult(item.iconUrl);
    }
}
