package com.lorvelix.components.photo.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pool of child views: it watches a layout's children (as its hierarchy listener) to keep the
 * removed ones, and hands one out again for a view type.
 */
public interface ViewCache<T extends View> extends ViewGroup.OnHierarchyChangeListener {

    /**
     * A pooled view for the type, or null when none is free.
     */
    T getCacheView(int type);
}
