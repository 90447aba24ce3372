/*
 * Runnable that calls startAccepting on the transport's classic searcher; SearchTransport.start
 * posts it after 500 ms.
 */
package com.a.bluetooth;

class DelayedStartTask implements Runnable {
    final SearchTransport transport;

    DelayedStartTask(SearchTransport searchTransport) {
        this.transport = searchTransport;
    }

    @Override
    public void run() {
        this.transport.classicSearcher.startAccepting();
    }
}
