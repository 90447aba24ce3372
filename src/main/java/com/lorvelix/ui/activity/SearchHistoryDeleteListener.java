/*
 * Deletes one search-history entry from storage and the adapter, hiding the history labels when
 * none remain.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.db.model.HistorySearch;

class SearchHistoryDeleteListener implements View.OnClickListener {

    final SearchJidActivity.SearchHistoryAdapter adapter;
    final int position;

    SearchHistoryDeleteListener(SearchJidActivity.SearchHistoryAdapter ada, int pos) {
        adapter = ada;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // Deleted from storage by content first, while position still indexes this entry.
        HistorySearch.deleteByIdType(adapter.items.get(position).content);
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
        adapter.activity.historyListView.invalidate();
        // Removing the only entry leaves zero, which hides both labels.
        if (adapter.items.size() == 0) {
            adapter.activity.deleteText.setVisibility(View.GONE);
            adapter.activity.latestSearchedText.setVisibility(View.GONE);
        }
    }

}
