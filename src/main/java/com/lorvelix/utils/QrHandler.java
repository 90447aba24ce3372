package com.lorvelix.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs QR work on QrCodeUtils' own thread.
 */
class QrHandler extends Handler {

    QrHandler(Looper looper) {
        super(looper);
    }
}
