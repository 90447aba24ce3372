/*
 * When the share dialog closes, logs the event, clears dialogShowing so ShareUrlCallBack may show
 * a dialog again, and resumes playback with startPlayback.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;

import com.lorvelix.utils.LogUtil;

class ShareDismissListener implements DialogInterface.OnDismissListener {

    final ShareUrlCallBack owner;

    ShareDismissListener(ShareUrlCallBack owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtil.verbose(StoryFinalFragment.TAG, "mShareDialog onDismiss");
        owner.fragment.dialogShowing = false;
        owner.fragment.startPlayback();
    }
}
