// Stand-in for StickyGridHeaders (com.tonicartos.widget.stickygridheaders): the served 1.0.1 jar
// lacks setHeadersIgnorePadding, which the app calls.
package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter whose items fall into sections, each with a header view.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    int getCountForHeader(int header);

    int getNumHeaders();

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
