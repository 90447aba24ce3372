/*
 * Syncs the music button with the system audio state: while music is active it shows the play icon
 * and is selected, otherwise it shows the out icon and is unselected. UgcCameraHandler reads this
 * selected state as has_music.
 */
package com.lorvelix.ui.activity;

import android.media.AudioManager;

import com.lorvelix.qdhuoxing.R;

class UgcMusicStateRunnable implements Runnable {
    final UGCCameraActivity activity;

    UgcMusicStateRunnable(UGCCameraActivity uGCCameraActivity) {
        this.activity = uGCCameraActivity;
    }

    @Override
    public void run() {
        if (((AudioManager) activity.getSystemService("audio")).isMusicActive()) {
            activity.musicButton.setImageResource(R.drawable.camera_btn_play_music);
            activity.musicButton.setSelected(true);
            return;
        }
        activity.musicButton.setImageResource(R.drawable.camera_btn_out_music);
        activity.musicButton.setSelected(false);
    }
}
