/*
 * Toggles one sender's selection in a UgcSelectAdapter, keeping the adapter's selection lists,
 * check flags and listener in step.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.db.model.UGCSender;

class SelectClickListener implements View.OnClickListener {
    final UgcSelectAdapter adapter;
    final UGCSender sender;

    SelectClickListener(UgcSelectAdapter adapter, UGCSender sender) {
        this.adapter = adapter;
        this.sender = sender;
    }

    @Override
    public void onClick(View v) {
        // Deselecting clears the check on every entry with the same uid, since the same uid can be
        // listed both as a recent and in the name list. onDeselected fires once for each entry
        // actually removed from selectedSenders.
        if (sender.uischecked) {
            adapter.selectedUids.remove(sender.uid);
            for (int i = 0; i < adapter.senders.size(); i++) {
                UGCSender sp = adapter.senders.get(i);
                if (sp.uid.equals(sender.uid)) {
                    sp.uischecked = false;
                    if (adapter.selectedSenders.contains(sp)) {
                        adapter.selectedSenders.remove(sp);
                        if(adapter.listener!=null)
                            adapter.listener.onDeselected(sp);
                    }
                }
            }
        } else {
            // Selecting checks every copy, but records the uid and this entry only once, with a
            // single onSelected call.
            for (int i = 0; i < adapter.senders.size(); i++) {
                UGCSender sp = adapter.senders.get(i);
                if (sp.uid.equals(sender.uid)) {
                    sp.uischecked = true;
                }
            }
            adapter.selectedUids.add(sender.uid);
            adapter.selectedSenders.add(sender);
            if(adapter.listener!=null)
                adapter.listener.onSelected(sender);
        }
        // Redraws so that the check numbers, taken from each uid's place in selectedUids, are
        // renumbered.
        adapter.notifyDataSetChanged();
    }
}
