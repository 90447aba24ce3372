/*
 * Click handler for the add card; each tap calls the adapter's OnAddClickListener if one is set,
 * and otherwise does nothing.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class AddCardClickListener implements View.OnClickListener {

    final SchoolChannelAdapter adapter;


    AddCardClickListener(final SchoolChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAddClick();
        }
    }
}
