/*
 * Result hook for one send, reporting success or failure.
 */
package com.a.bluetooth;

public interface SendCallback {
    void onSuccess();

    void onFailure();
}
