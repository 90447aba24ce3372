/*
 * When the dialog it listens to is dismissed, clears the fragment's dialogShowing flag and then
 * calls startPlayback.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;

class StoryFinalDismissListener implements DialogInterface.OnDismissListener {
    final StoryFinalFragment fragment;

    StoryFinalDismissListener(StoryFinalFragment storyFinalFragment) {
        this.fragment = storyFinalFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.dialogShowing = false;
        fragment.startPlayback();
    }
}
