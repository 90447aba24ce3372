/*
 * Carries a percentage reported through ShareProgressListener.onProgress and, when run, hands it
 * to ShareManager.updateProgress as the new animation target.
 */
package com.lorvelix.group;

class ProgressUpdateTask implements Runnable {

    private final ShareProgressListener owner;
    private final int percentage;

    ProgressUpdateTask(ShareProgressListener shareProgressListener, int percentage) {
        this.owner = shareProgressListener;
        this.percentage = percentage;
    }

    @Override
    public void run() {
         owner.manager.updateProgress(percentage);
    }

}
