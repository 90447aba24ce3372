/*
 * Wraps a ThreadPoolExecutor with a bounded queue for Job objects. submit schedules an optional
 * timeout message on the main looper, runs the job's Runnable and records its Future in a weak map
 * keyed by the job, which cancelJob later uses to cancel it.
 */
package com.lorvelix.threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池封装<br>
 */
public abstract class ThreadPool {
    protected static final String tag = ThreadPool.class.getSimpleName();
    private static Handler mainHandler = new MainThreadHandler(Looper.getMainLooper());
    /**
     * ThreadPoolExecutor adds threads past the core count only when these 128 slots are full.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
    private ThreadPoolExecutor executor;
    /**
     * Weak keys let an unreferenced Job drop out of the map.
     */
    private WeakHashMap<Job, Future<?>> futures = new WeakHashMap<>();

    @SuppressWarnings("unused")
    private ThreadPool() {
    }

    /**
     * 
     * @param corePoolSize 核心线程数
     * @param maxPoolSize 最大线程数
     * @param allowCoreThreadTimeOut 核心线程是否允许超时回收
     * @param keepAliveTime 空闲线程存活时间秒
     * @param priority 优先级
     */
    public ThreadPool(int corePoolSize, int maxPoolSize, boolean allowCoreThreadTimeOut, long keepAliveTime, int priority) {
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue, new PoolThreadFactory(this, priority),
                new PoolRejectionHandler(this));
        // allowCoreThreadTimeOut exists only from API level 9.
        if (Build.VERSION.SDK_INT >= 9) {
            executor.allowCoreThreadTimeOut(allowCoreThreadTimeOut);
        }
    }

    public ThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime, int priority) {
        this(corePoolSize, maxPoolSize, false, keepAliveTime, priority);
    }

    public void submit(Job job) {
        if (job != null) {
            // A zero or negative max time schedules no timeout message; the default 30000 ms fires
            // one 30 s after submission.
            if (job.getMaxTime() > 0) {
                Message message = mainHandler.obtainMessage(1, job);
                mainHandler.sendMessageDelayed(message, job.getMaxTime());
            }
            Future<?> future = executor.submit(job.getRunnable());
            job.setThreadPool(this);
            futures.put(job, future);
        }
    }

    public void cancelJob(Job job) {
        if (job != null) {
            Future<?> future = futures.remove(job);
            if (future != null) {
                // Passing true interrupts the worker if it is running; a queued task will not
                // start.
                future.cancel(true);
            }
            executor.remove(job.getRunnable());
        }
    }
}
