package com.lorvelix.utils.timer;

import android.os.Handler;

import com.lorvelix.utils.countdown.LightCountdownTask;
import com.lorvelix.utils.manager.GroupLightManager;

/**
 * The countdown of a group's lights-out vote, named by the group id. Each step sends message 4102
 * with {seconds left, votes}.
 */
public class VoteTimer extends CountdownTimer implements LightCountdownTask, GroupLightManager {
    private final int votes;

    public VoteTimer(String name, int seconds, int votes) {
        super(name, seconds);
        this.votes = votes;
    }

    @Override
    protected void sendState(Handler handler) {
        handler.obtainMessage(4102, new int[]{secondsLeft, votes}).sendToTarget();
    }
}
