/*
 * Reruns a past search: tapping a history row passes its stored content to the activity's search,
 * with the row index fixed at creation.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class SearchHistoryClickListener implements View.OnClickListener {

    final SearchJidActivity.SearchHistoryAdapter adapter;
    final int position;

    SearchHistoryClickListener(SearchJidActivity.SearchHistoryAdapter ada, int pos) {
        adapter = ada;
        position = pos;
    }

    public void onClick(View v) {
        adapter.activity.search(adapter.items.get(position).content);
    }

}
