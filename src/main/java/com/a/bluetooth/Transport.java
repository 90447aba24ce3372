/*
 * Link-layer contract: attach to a context, start, send or disconnect by address, then stop and
 * detach.
 */
package com.a.bluetooth;

import android.content.Context;

public interface Transport {
    void start();

    void attach(Context context);

    void disconnect(String address);

    void send(String address, byte[] data, SendCallback callback);

    void detach(Context context);

    void stop();
}
