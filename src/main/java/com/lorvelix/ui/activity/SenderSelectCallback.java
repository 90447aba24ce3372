package com.lorvelix.ui.activity;

import android.app.Activity;

import com.lorvelix.db.model.UGCSender;
import com.lorvelix.ui.fragment.BaseUGCSelectFragment;

import java.util.List;

/**
 * The chosen recipients of the edited snap: it is exported and sent to them.
 */
class SenderSelectCallback implements BaseUGCSelectFragment.SenderSelectCallback {
    final UGCEditActivity activity;

    SenderSelectCallback(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionResult(int result, List<UGCSender> selected) {
        if (result == Activity.RESULT_OK && selected != null) {
            activity.sendToSenders(selected);
        }
    }
}
