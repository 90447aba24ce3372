/*
 * Second singleton pool with the same sizing as CpuThreadPool but its own queue and threads, so
 * jobs sent here never wait behind CPU-pool work.
 */
package com.lorvelix.threading;

import com.lorvelix.utils.LogUtil;

public class SecondaryThreadPool extends ThreadPool {
    protected static final String tag3 = SecondaryThreadPool.class.getSimpleName();
    private static final int cpuCount;
    private static final int corePoolSize;
    private static final int maxPoolSize;
    private static volatile SecondaryThreadPool instance = null;

    static {
        cpuCount = Runtime.getRuntime().availableProcessors();
        corePoolSize = cpuCount + 1;
        maxPoolSize = (cpuCount * 2) + 1;
    }

    private SecondaryThreadPool() {
        // Keep-alive is one second and priority 10; for example, 8 processors give 9 core and 17
        // maximum threads.
        super(corePoolSize, maxPoolSize, 1, 10);
        LogUtil.verbose(tag3, "CPU_COUNT:" + cpuCount);
    }

    public static SecondaryThreadPool getInstance() {
        if (instance == null) {
            synchronized (SecondaryThreadPool.class) {
                if (instance == null) {
                    instance = new SecondaryThreadPool();
                }
            }
        }
        return instance;
    }
}
