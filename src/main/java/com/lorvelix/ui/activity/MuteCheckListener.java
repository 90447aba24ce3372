/*
 * Mutes or unmutes the device music stream from a check box on the edit screen, and only when the
 * activity's dataType is 1. The activity's audioMuted flag records the last state applied, so a
 * check event that repeats the current state makes no audio-service call.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.media.AudioManager;
import android.widget.CompoundButton;

class MuteCheckListener implements CompoundButton.OnCheckedChangeListener {

    final UGCEditActivity activity;

    MuteCheckListener(UGCEditActivity edit) {
        this.activity = edit;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.dataType == 1) {
            if (isChecked) {
                if (!activity.audioMuted) {
                    activity.audioMuted = true;
                    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    // The mute applies to the whole STREAM_MUSIC stream of the audio service, not
                    // just this player.
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
            } else {
                if (activity.audioMuted) {
                    activity.audioMuted = false;
                    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                }
            }
        }
    }

}
