/*
 * Presents header views, then the wrapped adapter's rows, then footer views as one list, and shows
 * only the empty view when the wrapped adapter has no rows. Each position method maps a list
 * position into one of these three ranges by subtracting the header count. Data-set observers are
 * also registered on the wrapped adapter, so its notifyDataSetChanged refreshes the list. Pinned
 * sections are reported only when the wrapped adapter is a PhotoAdapter.
 */
package com.lorvelix.components.common.controller.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvelix.components.photo.controller.adapter.PhotoAdapter;
import com.lorvelix.ui.view.PinnedSectionListView;

import java.util.ArrayList;

/**
 * Wraps an adapter and adds header views, footer views and an optional empty view.
 */
public class HeaderAndFooterAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
    /**
     * Both lists are created on the first add, so their counts read 0 while they are null.
     */
    private ArrayList<View> mHeaders, mFooters;
    private BaseAdapter mAdapter;
    private View emptyView;

    public HeaderAndFooterAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    public final void addHeaderView(View header) {
        if (mHeaders == null) {
            mHeaders = new ArrayList<>(1);
        }

        // A view already in the list is not added a second time.
        if (!mHeaders.contains(header)) {
            mHeaders.add(header);
        }
    }

    public final int getHeaderCount() {
        return mHeaders == null ? 0 : mHeaders.size();
    }

    public final boolean removeHeaderView(View header) {
        if (mHeaders != null && mHeaders.contains(header)) {
            mHeaders.remove(header);
            return true;
        }
        return false;
    }

    public final void addFooterView(View footer) {
        if (mFooters == null) {
            mFooters = new ArrayList<>(1);
        }

        if (!mFooters.contains(footer)) {
            mFooters.add(footer);
        }
    }

    public final int getFooterCount() {
        return mFooters == null ? 0 : mFooters.size();
    }

    public final boolean removeFooterView(View footer) {
        if (mFooters != null && mFooters.contains(footer)) {
            mFooters.remove(footer);
            return true;
        }
        return false;
    }

    public void clearHeaders(){
        if(mHeaders != null){
            mHeaders.clear();
        }
    }

    public void clearFooter(){
        if(mFooters != null){
            mFooters.clear();
        }
    }

    public void addEmptyView(View emptyView){
        this.emptyView = emptyView;
    }


    @Override
    public int getItemViewType(int position) {
        // Headers, footers and the empty state get -1, the AdapterView value for view types it
        // does not recycle, so those views are never handed to the wrapped adapter as convertView.
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if(count == 0)
            return -1;
        int numHeaders = getHeaderCount();
        if(position >= numHeaders && position < (count + numHeaders))
            return mAdapter.getItemViewType(position - numHeaders);
        else
            return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Only the wrapped adapter's types are counted, which holds because header and footer rows
        // report -1.
        return mAdapter.getViewTypeCount();
    }

    @Override
    public int getCount() {
        // With no wrapped rows, the count is 1 if an empty view is set and 0 otherwise, and
        // headers and footers are hidden; otherwise, for example, 2 headers, 5 rows and 1 footer
        // give 8.
        return (mAdapter == null || mAdapter.getCount() == 0) ? emptyView == null ? 0 : 1 : getHeaderCount() + mAdapter.getCount() + getFooterCount();
    }

    @Override
    public Object getItem(int position) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if(count == 0)
            return null;
        int numHeaders = getHeaderCount();
        // With 2 headers, position 3 maps to wrapped item 1; header and footer positions return
        // null.
        if(position >= numHeaders && position < (count + numHeaders))
            return mAdapter.getItem(position - numHeaders);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift whenever headers are added or removed.
        return position;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // Forwarding lets changes in the wrapped adapter reach the list directly.
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int count = mAdapter.getCount();
        if (count == 0  && emptyView != null) {
            return emptyView;
        } else {
            int numHeaders = getHeaderCount();

            if (position < numHeaders) {
                return mHeaders.get(position);

            } else if (position < (count + numHeaders)) {
                return mAdapter.getView(position - numHeaders, convertView, parent);

            } else {
                // Continuing the example of 2 headers and 5 rows, position 7 is footer 0; returns
                // null when there are no footers.
                return getFooterCount() == 0 ? null : mFooters.get(position - (count + numHeaders));
            }
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // For a PhotoAdapter, only its last view type is pinned; any other adapter pins nothing.
        if(mAdapter instanceof PhotoAdapter)
            return viewType == getViewTypeCount()-1;
        else
            return false;
    }
}
