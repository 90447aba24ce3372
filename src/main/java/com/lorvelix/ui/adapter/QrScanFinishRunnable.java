package com.lorvelix.ui.adapter;

/**
 * Ends the scan animation a moment after a QR code was read from the tapped photo.
 */
class QrScanFinishRunnable implements Runnable {
    final QrScanClickListener listener;

    QrScanFinishRunnable(QrScanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.holder.stopScanAnimation();
    }
}
