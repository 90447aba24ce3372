package com.lorvelix.threading;

/**
 * Runs the job, marks it finished, notifies the main handler, then removes the job from its pool.
 */
class JobRunnable implements Runnable {
    final Job job;

    JobRunnable(Job job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.run();
        job.mFinished = true;
        Job.mHandler.sendMessage(Job.mHandler.obtainMessage(1, job));
        if (job.mThreadPool != null) {
            job.mThreadPool.cancelJob(job);
        }
    }
}
