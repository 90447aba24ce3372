/*
 * Clears the viewer's dialogShowing flag and restarts playback when a dialog closes, the same
 * steps as StoryDialogDismissListener.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;

class StoryDismissListener implements DialogInterface.OnDismissListener {
    final StoryFinalActivity activity;

    StoryDismissListener(StoryFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.dialogShowing = false;
        this.activity.startPlayback();
    }
}
