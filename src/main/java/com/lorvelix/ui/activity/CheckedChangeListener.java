/*
 * Copies a checkbox's checked state into the activity's pendingFlag. CaptureCompleteListener reads
 * this flag to choose GIF or normal mode when the panel is dismissed.
 */
package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final UGCCameraActivity activity;

    CheckedChangeListener(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonview,
                                 boolean ischecked) {
        activity.pendingFlag = ischecked;
    }
}
