/*
 * When a file finishes playing, posts a "playback ended" message carrying the listener given at
 * start. AudioEventHandler then stops the player and calls that listener on the main thread.
 */
package com.lorvelix.utils;

import android.media.MediaPlayer;
import android.os.Message;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioUtil audioUtil;
    final AudioUtil.PlayEndCallback endListener;

    PlaybackCompletionListener(AudioUtil audioUtil, AudioUtil.PlayEndCallback endListener) {
        this.audioUtil = audioUtil;
        this.endListener = endListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Message msg = new Message();
        // playback ended
        msg.what = 2;
        msg.obj = endListener;
        audioUtil.handler.sendMessage(msg);
    }
}
