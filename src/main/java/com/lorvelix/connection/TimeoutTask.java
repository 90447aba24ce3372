/*
 * Repeating timeout check: while RequestQueue.timeoutEnabled is set, it runs checkTimeouts and
 * then posts itself again 120 s later.
 */
package com.lorvelix.connection;

class TimeoutTask implements Runnable {

    final RequestQueue queue;

    TimeoutTask(RequestQueue requestQueue) {
        queue = requestQueue;
    }

    @Override
    public void run() {
        if (queue.timeoutEnabled) {
            queue.checkTimeouts();
            queue.scheduleTimeoutCheck();
        }
    }
}
