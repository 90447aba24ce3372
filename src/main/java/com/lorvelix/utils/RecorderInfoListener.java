/*
 * Watches the recorder's info events for the recording started at path.
 */
package com.lorvelix.utils;

import android.media.MediaRecorder;
import android.os.Message;

class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    final AudioUtil audioUtil;
    final String path;

    RecorderInfoListener(AudioUtil audioUtil, String path) {
        this.audioUtil = audioUtil;
        this.path = path;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Only the maximum-duration event ends the recording here: the second counter stops and
        // "recording done" is posted with the elapsed seconds and path. The recorder itself is
        // left for stopRecording to release, and other info codes are only logged.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (audioUtil.timerTask != null) {
                audioUtil.timerTask.cancel();
            }
            Message msg = new Message();
            // recording done
            msg.what = 8113;
            msg.arg1 = audioUtil.elapsedSeconds;
            msg.obj = path;
            audioUtil.handler.sendMessage(msg);
            audioUtil.recording = false;
        }
        LogUtil.verbose("AudioUtil", "Info " +what);
    }
}
