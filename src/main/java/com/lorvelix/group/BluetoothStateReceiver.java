/*
 * Follows Bluetooth state broadcasts on behalf of LanChatManager. When the adapter turns on while
 * the manager runs, it starts the peer network and sends byte 1 on notifier4168. When the adapter
 * turns off, it stops the network, forgets every connected sender and sends byte 2.
 */
package com.lorvelix.group;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvelix.core.NotifierRegistry;

class BluetoothStateReceiver extends BroadcastReceiver {

    final LanChatManager manager;

    BluetoothStateReceiver(LanChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // Checking bluetoothEnabled stops repeated broadcasts from starting the network twice,
            // and nothing happens while the manager is not running.
            if (manager.running && !manager.bluetoothEnabled) {
                manager.mailer.start(context, manager.mailerListener);
                manager.bluetoothEnabled = true;
                NotifierRegistry.getInstance().notifier4168.sendNotify(Byte.valueOf((byte) 1));
            }
        } else {
            if (manager.running && manager.bluetoothEnabled) {
                manager.mailer.stop(context);
                manager.bluetoothEnabled = false;
                // Once the network stops its connections are gone, so getOnlineUsers returns an
                // empty list.
                manager.senderByKey.clear();
                NotifierRegistry.getInstance().notifier4168.sendNotify(Byte.valueOf((byte) 2));
            }
        }
    }
}
