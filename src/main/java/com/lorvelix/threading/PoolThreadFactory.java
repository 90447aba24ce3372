/*
 * Creates ThreadPool's worker threads, each set to the pool's priority; setPriority throws
 * IllegalArgumentException outside 1 to 10.
 */
package com.lorvelix.threading;

import java.util.concurrent.ThreadFactory;

class PoolThreadFactory
    implements ThreadFactory
{

    final int priority;
    final ThreadPool pool;

    PoolThreadFactory(ThreadPool pool, int priority)
    {
        this.pool = pool;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable)
    {
        Thread thread = new Thread(runnable);
        thread.setPriority(priority);
        return thread;
    }
}
