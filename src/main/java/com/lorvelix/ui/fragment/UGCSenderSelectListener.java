/*
 * Keeps a UGC select fragment's selectedSenders in step with selection changes from the adapter,
 * calling the fragment's hook first and then updating the collection.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.db.model.UGCSender;
import com.lorvelix.ui.adapter.UgcSelectAdapter;

class UGCSenderSelectListener implements UgcSelectAdapter.OnSelectionChangeListener {

    final BaseUGCSelectFragment fragment;

    UGCSenderSelectListener(BaseUGCSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeselected(UGCSender ugcSender) {
        fragment.onSenderDeselected(ugcSender);
        // The hooks run before the collection changes, so they see the selection as it was.
        fragment.selectedSenders.remove(ugcSender);
    }

    @Override
    public void onSelected(UGCSender ugcSender) {
        fragment.onSenderSelected(ugcSender);
        fragment.selectedSenders.add(ugcSender);
    }
}
