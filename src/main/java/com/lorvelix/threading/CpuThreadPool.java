/*
 * Lazily created singleton pool sized from the CPU count, with a one-second keep-alive and threads
 * at priority 10, the Thread maximum.
 */
package com.lorvelix.threading;

import com.lorvelix.utils.LogUtil;

/**
 * cpu线程池<br>
 */
public class CpuThreadPool extends ThreadPool {
    protected static final String tag2 = CpuThreadPool.class.getSimpleName();
    private static final int cpuCount;
    private static final int corePoolSize;
    private static final int maxPoolSize;
    private static volatile CpuThreadPool instance = null;

    static {
        cpuCount = Runtime.getRuntime().availableProcessors();
        corePoolSize = cpuCount + 1;
        // With 4 processors this gives core 5 and max 9, and the executor grows past 5 threads
        // only once its 128-slot queue is full.
        maxPoolSize = (cpuCount * 2) + 1;
    }

    private CpuThreadPool() {
        super(corePoolSize, maxPoolSize, 1, 10);
        LogUtil.verbose(tag2, "CPU_COUNT:" + cpuCount);
    }

    public static CpuThreadPool getInstance() {
        if (instance == null) {
            synchronized (CpuThreadPool.class) {
                if (instance == null) {
                    instance = new CpuThreadPool();
                }
            }
        }
        return instance;
    }
}
