/*
 * Toggles the checkbox of a tapped sender row in the transit list.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.ui.adapter.SectionIndexAdapter;

class TransitItemClickListener implements AdapterView.OnItemClickListener {
    final TransitMsgActivity activity;

    TransitItemClickListener(TransitMsgActivity transitMsgActivity) {
        this.activity = transitMsgActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Rows whose adapter item is null are ignored. Other rows must carry a SenderViewHolder as
        // their view tag, or the cast fails.
        if (activity.adapter.getItem(i) != null) {
            SectionIndexAdapter.SenderViewHolder holder =
                    (SectionIndexAdapter.SenderViewHolder) view.getTag();
            holder.checkBox.toggle();
        }
    }
}
