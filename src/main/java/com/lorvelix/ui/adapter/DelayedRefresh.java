/*
 * Runnable that, when run, calls refresh() on the holder kept by the given QrScanClickListener.
 */
package com.lorvelix.ui.adapter;

class DelayedRefresh implements Runnable {
    final QrScanClickListener clickListener;

    DelayedRefresh(QrScanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.holder.refresh();
    }
}
