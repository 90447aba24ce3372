/*
 * When the share dialog closes, logs the event, clears dialogShowing so another dialog may be
 * shown, and restarts playback in the story viewer.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;

import com.lorvelix.utils.LogUtil;

class StoryShareDialogDismissListener implements DialogInterface.OnDismissListener {
    final StoryShareCallback holder;

    StoryShareDialogDismissListener(StoryShareCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtil.verbose(StoryFinalActivity.TAG, "mShareDialog onDismiss");
        this.holder.activity.dialogShowing = false;
        this.holder.activity.startPlayback();
    }
}
