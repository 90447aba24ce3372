/*
 * Receives the result of the sender selection fragment and opens the selected senders in the main
 * activity only when the result code is -1; any other code drops the selection.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.db.model.UGCSender;
import com.lorvelix.ui.fragment.BaseUGCSelectFragment;

import java.util.List;

class SenderSelectListener implements BaseUGCSelectFragment.SenderSelectCallback {
    final MainActivity activity;

    SenderSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionResult(int resultCode, List<UGCSender> selectedMembers) {
        if (resultCode == -1) {
            activity.openSenders(selectedMembers);
        }
    }
}
