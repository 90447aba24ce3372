/*
 * Expands the story list when a view with id arrow_down is clicked: it clears the adapter's
 * collapsed flag and refreshes, which appends the recommended users to the rows.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

class ArrowClickListener implements View.OnClickListener {
    final StoryListAdapter adapter;

    ArrowClickListener(StoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_down:
                adapter.collapsed = false;
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
