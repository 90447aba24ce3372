/*
 * Completion listener for raw-resource playback: posts "playback ended" with the listener captured
 * when playback began, using a pooled Message. The main-thread handler then stops the player and
 * notifies that listener.
 */
package com.lorvelix.utils;

import android.media.MediaPlayer;
import android.os.Message;

class PlaybackEndListener implements MediaPlayer.OnCompletionListener {
    final AudioUtil audioUtil;
    final AudioUtil.PlayEndCallback endListener;
    PlaybackEndListener(AudioUtil audioUtil, AudioUtil.PlayEndCallback listener) {
        this.audioUtil = audioUtil;
        this.endListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Message msg = Message.obtain();
        // playback ended
        msg.what = 2;
        msg.obj = endListener;
        audioUtil.handler.sendMessage(msg);
    }
}
