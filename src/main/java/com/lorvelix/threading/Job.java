/*
 * Base class for background work: a subclass implements run(), start() submits it to a ThreadPool,
 * and JobRunnable runs it, marks it finished and signals the main-looper handler. Cancel and
 * timeout go through the owning pool, which records itself via setThreadPool on submit.
 */
package com.lorvelix.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * 任务基类<br>
 */
public abstract class Job {
    public static final String TAG = Job.class.getSimpleName();
    private static int count = 0;
    private Runnable mRunnable;
    private volatile boolean mCanceled;
    boolean mFinished;
    private long mMaxTime = 30000L;// 毫秒
    /**
     * Names default to "Job-0", "Job-1" and onward, from a static counter bumped per instance.
     */
    private String mName = "Job-" + count++;

    private static final int MSG_FINISHED = 1;
    /**
     * JobRunnable posts completion with what 1, matching MSG_FINISHED.
     */
    static Handler mHandler = new JobResultHandler(Looper.getMainLooper());

    public Job() {
        mRunnable = new JobRunnable(this);
        // 默认使用cpu线程池
        mThreadPool = CpuThreadPool.getInstance();
    }

    public Job(ThreadPool threadPool) {
        mRunnable = new JobRunnable(this);
        // 默认使用cpu线程池
        if (threadPool != null) {
            mThreadPool = threadPool;
        } else {
            mThreadPool = CpuThreadPool.getInstance();
        }
    }

    /**
     * This null initializer runs before either constructor body, so it never overwrites the pool
     * they assign.
     */
    ThreadPool mThreadPool = null;

    public void cancel() {
        if (mThreadPool != null) {
            mThreadPool.cancelJob(this);
        }
        // The flag is volatile so a run() polling isCanceled on a worker thread sees it.
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public Job start() {
        // Both constructors set a pool, so null here only follows setThreadPool(null).
        if (mThreadPool == null) {
            return null;
        }
        mThreadPool.submit(this);
        return this;
    }

    /**
     * 返回子任务 完成最大用时 0 表示永不超时
     */
    public long getMaxTime() {
        return mMaxTime;
    }

    public void setMaxTime(long time) {
        mMaxTime = time;
    }

    protected abstract void run();

    public Runnable getRunnable() {
        return mRunnable;
    }

    public boolean isFinish() {
        return mFinished;
    }

    /**
     * 任务超时后执行
     */
    public void onTimeOut() {
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public final void setThreadPool(ThreadPool threadPool) {
        mThreadPool = threadPool;
    }

    /**
     * 在任务完成后, 在UI主线程中执行
     */
    protected void onPostRun() {
    }

    @Override
    protected void finalize() throws Throwable {
        if (mThreadPool != null) {
            mThreadPool.cancelJob(this);
        }
        super.finalize();
    }
}
