/*
 * Item click handler for StoryListAdapter2; it reads the item position from the view's tag, which
 * must be an Integer, logs it, and passes it to any set item listener.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.utils.LogUtil;

class ItemClickListener3 implements View.OnClickListener {

    final StoryListAdapter2 adapter;


    ItemClickListener3(final StoryListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            LogUtil.verbose("Test", "onClick position >>> " + v.getTag());
            adapter.itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }
}
