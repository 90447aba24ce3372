package com.lorvelix.ui.activity;

import com.lorvelix.ui.fragment.UGCSelectFragment;

/**
 * A share target in the picker: remembered, then the result is exported for it (see
 * ShareExportListener).
 */
class ShareSelectListener implements UGCSelectFragment.ShareCallback {
    final UGCEditActivity activity;

    ShareSelectListener(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(UGCSelectFragment.ShareTarget target) {
        activity.selectedTargetId = target.name();
        activity.exportResult();
    }
}
