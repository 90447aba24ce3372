package com.lorvelix.ui.activity;

import android.media.MediaPlayer;

/**
 * Releases the scan sound's player when it has played.
 */
class ScanSoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final ImagePagerActivity activity;
    final MediaPlayer player;

    ScanSoundCompletionListener(ImagePagerActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.release();
    }
}
