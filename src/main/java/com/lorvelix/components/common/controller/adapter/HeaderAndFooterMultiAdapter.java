/*
 * Extends MultiTypeAdapter with header views, footer views and a single empty view. The header and
 * footer lists are created on the first add, so their counts read 0 until then. Adding a view that
 * is already present does nothing, and removing one reports whether it was present.
 */
package com.lorvelix.components.common.controller.adapter;

import android.content.Context;
import android.view.View;

import com.lorvelix.message.MultiTypeAdapter;

import java.util.ArrayList;

/**
 * Multi-type adapter that keeps lists of header and footer views and an optional empty view.
 */
public class HeaderAndFooterMultiAdapter extends MultiTypeAdapter {
    private ArrayList<View> mHeaders, mFooters;
    private View emptyView;

    public HeaderAndFooterMultiAdapter(Context context) {
        super(context);
    }

    public final void addHeaderView(View header) {
        if (mHeaders == null) {
            mHeaders = new ArrayList<>(1);
        }

        if (!mHeaders.contains(header)) {
            mHeaders.add(header);
        }
    }

    public final int getHeaderCount() {
        return mHeaders == null ? 0 : mHeaders.size();
    }

    /**
     * Returns false without change when no header was ever added or this view is absent.
     */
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

    /**
     * Stores a single empty view, replacing any earlier one; passing null clears it.
     */
    public void addEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Empties the list but keeps it allocated, so getHeaderCount returns 0 afterwards.
     */
    public void clearHeaders() {
        if (mHeaders != null) {
            mHeaders.clear();
        }
    }

    public void clearFooter() {
        if (mFooters != null) {
            mFooters.clear();
        }
    }

}
