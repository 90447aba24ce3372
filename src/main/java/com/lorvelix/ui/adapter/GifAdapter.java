/*
 * Abstract RecyclerView adapter that places header views before, and footer views after, the items
 * a subclass supplies. Positions are split by count: header positions come first, then
 * getInnerItemCount items, then footers. getItemViewType encodes headers and footers as negative
 * view types, and onCreateViewHolder decodes these back to list indices. Subclasses create and
 * bind the inner rows, while this class makes headers and footers span the full width and forwards
 * clicks and long clicks on inner rows.
 */
package com.lorvelix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // header view types count up from -1000, footer view types from -2000
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * Read by ItemClickListener4 when an inner row is clicked; long clicks go to longClickListener
     * through ItemLongClickListener3.
     */
    GifAdapterItemClickListener clickListener;
    HeaderFooterLongClickListener longClickListener;

    public void addFooter(View footerView) {
        if (footerView != null) footers.add(footerView);
    }

    private boolean isHeaderPosition(int viewType) {
        // A type is in the header range when it lies in [-1000, headers.size() - 1000); with 2
        // headers that range is -1000 and -999.
        return viewType >= -1000 && viewType < headers.size() - 1000;
    }

    private boolean isFooterPosition(int viewType) {
        return viewType >= -2000 && viewType < footers.size() - 2000;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (isHeaderPosition(viewType)) {
            // Undoes the encoding: type -999 gives index 1.
            int headerIndex = Math.abs(viewType + 1000);
            View header = headers.get(headerIndex);
            holder = new HeaderViewHolder(this, header);
        } else if (isFooterPosition(viewType)) {
            int footerIndex = Math.abs(viewType + 2000);
            View footer = footers.get(footerIndex);
            holder = new FooterViewHolder(this, footer);
        } else {
            // Inner view types must stay outside the header and footer ranges, or they would be
            // taken for them.
            holder = createInnerViewHolder(parent, viewType);
        }

        return holder;
    }

    private void setFullSpan2(final RecyclerView.ViewHolder viewHolder) {
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();

        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerCount = headers.size();
        int itemCount = getInnerItemCount();

        if (position < headerCount) {
            // Headers and footers are only made to span every column; they get no click listeners.
            setFullSpan2(holder);
        } else if (position < headerCount + itemCount) {
            bindInnerViewHolder(holder, position - headerCount);
            // Listeners are created on every bind. The position they report is the holder's layout
            // position, which counts headers, unlike the index passed to bindInnerViewHolder.
            holder.itemView.setOnClickListener(new ItemClickListener4(this, holder));
            holder.itemView.setOnLongClickListener(new ItemLongClickListener3(this, holder));
        } else {
            setFullSpan2(holder);
        }
    }


    @Override
    public int getItemCount() {
        return headers.size() + getInnerItemCount() + footers.size();
    }

    public int getInnerViewType(int position) {
        // By default each inner item uses its own index as its view type; subclasses can override
        // this so that items share types.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = headers.size();
        int innerItemCount = getInnerItemCount();

        if (position < headerCount) {
            return position - 1000;
        } else if (position < headerCount + innerItemCount) {
            return getInnerViewType(position - headerCount);
        } else {
            // Footer j gets type j - 2000: with 2 headers and 5 items, position 7 is footer 0 and
            // gets -2000.
            return position - 2000 - headerCount - innerItemCount;
        }
    }

    public void setClickListener(GifAdapterItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public abstract void bindInnerViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createInnerViewHolder(ViewGroup parent, int viewType);

    public abstract int getInnerItemCount();

    public interface GifAdapterItemClickListener {
        public void onItemClick(View v, int position);

    }

    public interface HeaderFooterLongClickListener {
        public void onItemLongClick(View v, int position);

    }
}
