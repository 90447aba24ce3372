package com.lorvelix.utils.timer;

import android.os.Handler;

import com.lorvelix.utils.countdown.MaskCountdownTask;
import com.lorvelix.utils.manager.BirthdayManager;

/**
 * The countdown of a group's blackout (mute), named "b_begin_" + group id. Each step sends
 * message 4112 with the seconds left.
 */
public class BlackoutTimer extends CountdownTimer implements MaskCountdownTask, BirthdayManager {

    public BlackoutTimer(String name, int seconds) {
        super(name, seconds);
    }

    @Override
    protected void sendState(Handler handler) {
        handler.obtainMessage(4112, Integer.valueOf(secondsLeft)).sendToTarget();
    }

    @Override
    public void setBirthdayHandle(Handler handler) {
        setHandler(handler);
    }
}
