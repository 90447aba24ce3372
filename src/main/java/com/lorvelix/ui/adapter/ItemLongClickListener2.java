/*
 * Long-click handler that passes the view and its Integer tag position to the adapter's listener;
 * with no listener set it reports the event as not consumed.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class ItemLongClickListener2 implements View.OnLongClickListener {

    final StoryListAdapter2 adapter;


    ItemLongClickListener2(final StoryListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.itemLongClickListener != null && adapter.itemLongClickListener.onItemLongClick(v, (Integer) v.getTag());
    }
}
