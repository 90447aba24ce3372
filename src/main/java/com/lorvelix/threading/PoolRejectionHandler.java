/*
 * Rejection policy for ThreadPool: a task the executor refuses, as when the queue is full and all
 * threads are busy, is dropped with no exception thrown.
 */
package com.lorvelix.threading;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class PoolRejectionHandler
    implements RejectedExecutionHandler
{

    final ThreadPool pool;

    PoolRejectionHandler(ThreadPool pool)
    {
        this.pool = pool;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor)
    {
        executor.remove(runnable);
    }
}
