/*
 * Null-tolerant visibility helpers, a ListView height fix and an upward walk that turns off child
 * clipping.
 */
package com.lorvelix.ui.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtils {
    private static final String TAG = ViewUtils.class.getSimpleName();

    /**
     * One shared instance, since the listener keeps no state.
     */
    private static final View.OnTouchListener CONSUME_TOUCH = new ConsumeTouchListener();

    public static void show(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    public static boolean isVisible(View v) {
        // isShown also checks each ancestor's visibility, so a visible view under a hidden parent
        // reports false.
        return v != null ? v.isShown() : false;
    }

    /**
     * count must not exceed the adapter's item count, since each index up to count is requested.
     */
    public static void fixListViewHeight(ListView listView, int count) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        // sum the measured heights of the first count items
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) gives UNSPECIFIED specs, so each item reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Item heights plus the dividers between them, e.g. three 50 px items with 2 px dividers
        // give 154.
        params.height = totalHeight + (listView.getDividerHeight() * (count - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 分级设置父控件父控件clipChildren = false
     */
    public static void disableClipChildren(View v) {
        // The view itself is changed if it is a ViewGroup; the walk stops at a view with no
        // parent.
        if (v.getParent() != null) {
            if (v instanceof ViewGroup) {
                ((ViewGroup) v).setClipChildren(false);
            }
            // A parent that isn't a View, such as the window root, ends the walk.
            if (v.getParent() instanceof View) {
                disableClipChildren((View) v.getParent());
            }
        }
    }
}
