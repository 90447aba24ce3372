package com.lorvelix.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 封装了HeaderView的Adapter
 */
public abstract class HeaderAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View headerView;


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1616 is the view type of the header at position 0
        if (viewType == -1616) {
            // The header is a blank view created for each new holder, keeping the last height.
            // getHeaderView returns the latest one and is null until the first request.
            int height = headerView == null ? 0 : headerView.getLayoutParams().height;
            headerView = new View(parent.getContext());
            // Not added to parent: the RecyclerView attaches a holder's view itself. The
            // params are for applyHeaderHeight, which sets their height.
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return new PlaceholderViewHolder(headerView);
        }

        return createItemViewHolder(parent, viewType);
    }

    /**
     * Creates holders for every non-header type. Subclasses must not use -1616 as a view type.
     */
    public abstract T createItemViewHolder(ViewGroup parent, int viewType);

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 is always the header. Every other row gets the default type, because this
        // method is final.
        return position == 0 ? -1616 : super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // is attached.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = ((GridLayoutManager) lm);
            glm.setSpanSizeLookup(new HeaderSpanSizeLookup(this, glm));
        }
    }

    private class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
