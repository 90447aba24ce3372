/*
 * One step of the progress animation; advanceProgress reposts it every 50 ms until the target is
 * reached.
 */
package com.lorvelix.group;

class ProgressTickTask implements Runnable {

    final ShareManager manager;

    ProgressTickTask(ShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.advanceProgress();
    }

}
