/*
 * Drives the scan cycle on the looper of the thread that created it: message 1 starts classic
 * discovery and schedules 2 after 30 s, and 2 stops it and schedules 1 after 10 s; 3 and 4 run a
 * 15 s BLE scan, then return to 1 after 30 s.
 */
package com.a.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.app.log.Logger;

class SearchHandler extends Handler {
    final SearchTransport transport;

    SearchHandler(SearchTransport searchTransport) {
        super();
        this.transport = searchTransport;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after searching was cleared are dropped, which ends the cycle.
        if (transport.searching) {
            switch (msg.what) {
                case 1:
                    transport.classicSearcher.start();
                    Logger.info("star_search");
                    sendEmptyMessageDelayed(2, 30000);
                    break;
                case 2:
                    Logger.info("stop_search");
                    transport.classicSearcher.stop();
                    sendEmptyMessageDelayed(1, 10000);
                    break;
                case 3:
                    transport.bleSearcher.start();
                    this.sendEmptyMessageDelayed(4, 15000);
                    break;
                case 4:
                    transport.bleSearcher.stop();
                    this.sendEmptyMessageDelayed(1, 30000);
                    break;
            }
        }
    }
}
