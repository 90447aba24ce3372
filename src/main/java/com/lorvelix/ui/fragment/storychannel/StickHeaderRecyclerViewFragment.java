/*
 * Supplies a RecyclerView as the ScrollFragment content view, leaving initContentView,
 * onScrollOffset and loadMore to subclasses.
 */
package com.lorvelix.ui.fragment.storychannel;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class StickHeaderRecyclerViewFragment extends ScrollFragment {

    int layoutResId;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createRecyclerView(inflater, container, savedInstanceState);
    }

    public RecyclerView createRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rv = null;
        // A positive layoutResId is inflated and must have a RecyclerView as its root. Otherwise,
        // including the default 0, a plain RecyclerView is created in code.
        if (layoutResId > 0) {
            rv = (RecyclerView) inflater.inflate(layoutResId, container, false);
        }
        if (rv == null) {
            rv = new RecyclerView(getContext());
        }
        return rv;
    }

}
