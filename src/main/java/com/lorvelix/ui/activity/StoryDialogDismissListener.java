/*
 * When a story-viewer dialog is dismissed, clears dialogShowing and resumes playback.
 * StoryShareCallback will not show its dialog while that flag is set.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;

class StoryDialogDismissListener implements DialogInterface.OnDismissListener {
    final StoryFinalActivity activity;

    StoryDialogDismissListener(StoryFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.dialogShowing = false;
        this.activity.startPlayback();
    }
}
