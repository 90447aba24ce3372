package com.lorvelix.snap;

/**
 * Runs the cleanup thread that deletes expired read-and-burn records: it works while there are
 * records and sleeps once they are all gone.
 */
public class SnapManager {
    private static SnapManager instance;

    private CleanupThread cleanupThread;

    public static synchronized SnapManager getInstance() {
        if (instance == null) {
            instance = new SnapManager();
        }
        return instance;
    }

    /**
     * A record was added: the cleanup thread starts, or wakes if it sleeps.
     */
    public synchronized void refresh() {
        if (cleanupThread == null) {
            cleanupThread = new CleanupThread();
            cleanupThread.startThread();
        } else {
            cleanupThread.wakeUp();
        }
    }

    /**
     * Called from the cleanup thread when no record is left: it sleeps until the next refresh.
     */
    public synchronized void onRecordsEmpty() {
        if (cleanupThread != null) {
            cleanupThread.pause();
        }
    }
}
