/*
 * Runnable whose run does nothing; UGCEditFilterListener queues it onto the video view's event
 * queue.
 */
package com.lorvelix.ui.activity;

class FilterNoopTask implements Runnable {
    final UGCEditFilterListener listener;

    FilterNoopTask(UGCEditFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
