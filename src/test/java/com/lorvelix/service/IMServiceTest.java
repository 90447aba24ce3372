package com.lorvelix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.lorvelix.connection.ConnectManager;
import com.lorvelix.connection.ConnectionThread;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.network.socket.SocketListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

    @Test
    public void disconnectSchedulesNoReconnectButAReadTimeoutDoes() throws Exception {
        CurrentUser.setGuestUser();
        ServerSocket server = new ServerSocket(0, 2, InetAddress.getByName("127.0.0.1"));
        ConnectionThread link = connect(server.getLocalPort());
        link.disconnect();
        link.join(5000);
        assertEquals(0, reconnectAlarms());

        ConnectManager.getInstance().connection = connect(server.getLocalPort());
        Intent alarm = new Intent(RuntimeEnvironment.getApplication(), IMService.class)
                .setAction("com.lorvelix.ACTION_ALARM_READ_TIMEOUT");
        Robolectric.buildService(IMService.class, alarm).create().startCommand(0, 1);
        ConnectManager.getInstance().connection.join(5000);
        assertEquals(1, reconnectAlarms());
        server.close();
    }

    private static ConnectionThread connect(int port) throws InterruptedException {
        final CountDownLatch connected = new CountDownLatch(1);
        ConnectionThread link = new ConnectionThread(new SocketListener() {
            public void onConnected() {
                connected.countDown();
            }

            public void onData(byte[] data) {
            }

            public void onClosed() {
            }
        }, "127.0.0.1", port);
        assertTrue(connected.await(5, TimeUnit.SECONDS));
        return link;
    }

    private static int reconnectAlarms() {
        int count = 0;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            if ("com.lorvelix.ACTION_RECONNECTION".equals(
                    shadowOf(scheduled.operation).getSavedIntent().getAction())) {
                count++;
            }
        }
        return count;
    }
}
