package com.lorvelix.utils.timer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvelix.utils.countdown.LightCountdownTask;
import com.lorvelix.utils.manager.TimerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The lights-out vote of a group counts down once a second and tells the open group screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCountdownTest {

    @Test
    public void voteCountsDownToTheScreenAndLeavesTheManager() {
        final List<int[]> states = new ArrayList<>();
        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4102) {
                    states.add((int[]) msg.obj);
                }
            }
        };
        VoteTimer vote = new VoteTimer("42", 3, 5);
        TimerManager.getInstance().addTimer(vote);
        // The group screen finds the countdown by the group id, as GroupMsgHandler does.
        LightCountdownTask task = (LightCountdownTask) CountdownManager.getInstance().get("42");
        assertSame(vote, task);
        task.start(screen);

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(3, states.size());
        assertArrayEquals(new int[]{2, 5}, states.get(0));
        assertArrayEquals(new int[]{0, 5}, states.get(2));
        assertNull(TimerManager.getInstance().getTimer("42"));
    }
}
