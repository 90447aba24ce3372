/*
 * Frees a one-off player from playResource as soon as it finishes playing.
 */
package com.lorvelix.utils;

import android.media.MediaPlayer;

class ReleaseCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioUtil audioUtil;

    ReleaseCompletionListener(AudioUtil audioUtil) {
        this.audioUtil = audioUtil;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
