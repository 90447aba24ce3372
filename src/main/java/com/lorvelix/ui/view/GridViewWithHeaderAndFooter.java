package com.lorvelix.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can show views above and below its cells, each across the whole width. Every
 * header and footer takes one full row: its first cell holds the view stretched to the grid's
 * width, the other cells of that row stay empty. Positions given to listeners count those rows'
 * cells too; with no header they are the adapter's own positions.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private ListAdapter dataAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Headers must be added before setAdapter. */
    public void addHeaderView(View view) {
        headers.add(view);
    }

    /** Footers must be added before setAdapter. */
    public void addFooterView(View view) {
        footers.add(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = getAdapter();
        if (old instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter) old).release();
        }
        dataAdapter = adapter;
        super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(adapter));
    }

    private int columns() {
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /** Holds a header or footer and takes the grid's full inner width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderFooterAdapter extends BaseAdapter {
        private static final int TYPE_FULL = 0;
        private static final int TYPE_EMPTY = 1;
        private final ListAdapter adapter;
        private final DataSetObserver observer;

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            adapter.registerDataSetObserver(observer);
        }

        private void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        /** Data cells plus the empty cells that complete their last row. */
        private int dataCells() {
            int count = adapter.getCount();
            int columns = columns();
            return footers.isEmpty() ? count : (count + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            return headerCells() + dataCells() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            int data = position - headerCells();
            return data >= 0 && data < adapter.getCount() ? adapter.getItem(data) : null;
        }

        @Override
        public long getItemId(int position) {
            int data = position - headerCells();
            return data >= 0 && data < adapter.getCount() ? adapter.getItemId(data) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int data = position - headerCells();
            return data >= 0 && data < adapter.getCount() && adapter.isEnabled(data);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int data = position - headerCells();
            if (data >= 0 && data < adapter.getCount()) {
                int type = adapter.getItemViewType(data);
                return type < 0 ? type : type + 2;
            }
            return isFullCell(position) ? IGNORE_ITEM_VIEW_TYPE : TYPE_EMPTY;
        }

        private boolean isFullCell(int position) {
            int data = position - headerCells();
            if (data < 0) {
                return position % columns() == 0;
            }
            int footer = data - dataCells();
            return footer >= 0 && footer % columns() == 0;
        }

        private View fullView(int position) {
            int data = position - headerCells();
            return data < 0 ? headers.get(position / columns()) : footers.get((data - dataCells()) / columns());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int data = position - headerCells();
            if (data >= 0 && data < adapter.getCount()) {
                return adapter.getView(data, convertView, parent);
            }
            if (isFullCell(position)) {
                View view = fullView(position);
                ViewGroup holder = (ViewGroup) view.getParent();
                if (holder == null) {
                    holder = new FullWidthLayout(parent.getContext());
                    holder.addView(view);
                }
                return holder;
            }
            // The rest of a header or footer row: as high as the row's full view, empty.
            View empty = convertView != null ? convertView : new View(parent.getContext());
            int rowStart = position - position % columns();
            int height = 0;
            if (rowStart < headerCells() || rowStart - headerCells() >= dataCells()) {
                View full = fullView(rowStart);
                height = full.getParent() != null ? ((View) full.getParent()).getHeight() : 0;
            }
            empty.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
            empty.setVisibility(INVISIBLE);
            return empty;
        }
    }
}
