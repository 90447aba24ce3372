/*
 * Background worker that removes expired burn-after-reading records. Each runStep waits one
 * second, asks SnapCache to clear expired entries, and calls SnapManager's onRecordsEmpty when no
 * records remain. It logs how long the cleanup took.
 */
package com.lorvelix.snap;

import com.lorvelix.utils.BaseWorkerThread;
import com.lorvelix.utils.LogUtil;

public class CleanupThread extends BaseWorkerThread {
    private static final String TAG = CleanupThread.class.getSimpleName();

    public CleanupThread() {
        super(CleanupThread.class.getSimpleName());
    }

    @Override
    public void runStep() {
        try {
            // An interrupted sleep is only printed, and the cleanup below still runs.
            sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long start = System.currentTimeMillis();
        boolean result = SnapCache.getInstance().clearExpired();
        // clearExpired returns false when the record map is empty after clearing.
        if (!result) {
            SnapManager.getInstance().onRecordsEmpty();
        }
        LogUtil.verbose(TAG, "handle millis:" + (System.currentTimeMillis() - start));
    }
}
