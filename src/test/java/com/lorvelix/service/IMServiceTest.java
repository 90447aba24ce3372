package com.lorvelix.service;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvelix.connection.RequestQueue;
import com.lorvelix.group.LoginEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The alarms that AlarmUtil sets reach IMService.
 */
@RunWith(RobolectricTestRunner.class)
public class IMServiceTest {

    @Test
    public void keepAliveAlarmQueuesAPing() {
        LoginEngine.getInstance().loggedIn = true;
        Intent alarm = new Intent(RuntimeEnvironment.getApplication(), IMService.class)
                .setAction("com.lorvelix.KEEP_ALIVE");
        Robolectric.buildService(IMService.class, alarm).create().startCommand(0, 1);

        assertTrue(RequestQueue.getInstance().takeNext().isPing);
    }
}
