/*
 * Runs on the main looper and turns the numeric messages posted by AudioUtil, its timer task and
 * its listeners into calls on AudioUtil and on the play and record callbacks. Those callbacks
 * therefore run on the main thread. It reads and clears AudioUtil's endListener and callback
 * fields directly.
 */
package com.lorvelix.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AudioEventHandler extends Handler {
    final AudioUtil audioUtil;

    AudioEventHandler(AudioUtil audioUtil, Looper looper) {
        super(looper);
        this.audioUtil = audioUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // play file
            case 1:
                String path = (String) msg.obj;
                audioUtil.play(path);
                break;
            // playback ended
            case 2:
                // This fires and clears the current endListener first. The listener carried in the
                // message is called after that, unless it is that same listener.
                Object fired = audioUtil.endListener;
                audioUtil.stopPlayback();
                if (msg.obj != null && msg.obj != fired) {
                    ((AudioUtil.PlayEndCallback) msg.obj).onEnd();
                }
                // stopPlayback calls endListener only while a player exists; when none does, the
                // listener is cleared here without being called.
                if (audioUtil.endListener != null) {
                    audioUtil.endListener = null;
                }
                break;
            // recording progress
            case 8112:
                if (audioUtil.callback != null) {
                    // obj is the boxed elapsed-second count posted by RecordTimerTask.
                    audioUtil.callback.onInfo((int) msg.obj);
                }
                break;
            // recording done
            case 8113:
                if (audioUtil.callback != null) {
                    // Clearing the callback makes it fire once, so a second done or failed message
                    // for the same recording is dropped.
                    audioUtil.callback.onDone(msg.arg1, (String) msg.obj);
                    audioUtil.callback = null;
                }
                break;
            // recording failed
            case 8114:
                if (audioUtil.callback != null) {
                    audioUtil.callback.onError(msg.arg1);
                    audioUtil.callback = null;
                }
                break;
            default:
                break;
        }
    }
}
