/*
 * When its dialog is dismissed, clears the fragment's dialogShowing flag and then resumes playback
 * through startPlayback.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;

class ResetOnDismissListener implements DialogInterface.OnDismissListener {

    final StoryFinalFragment fragment;

    ResetOnDismissListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    public void onDismiss(DialogInterface dialog) {
        fragment.dialogShowing = false;
        fragment.startPlayback();
    }
}
