package com.lorvelix.threading;

/**
 * Runs the job, then marks it finished and removes it from its pool, even when run() throws. Only
 * a run() that returns notifies the main handler, so onPostRun never sees a half-done job.
 */
class JobRunnable implements Runnable {
    final Job job;

    JobRunnable(Job job) {
        this.job = job;
    }

    @Override
    public void run() {
        try {
            job.run();
        } finally {
            job.mFinished = true;
            if (job.mThreadPool != null) {
                job.mThreadPool.cancelJob(job);
            }
        }
        Job.mHandler.sendMessage(Job.mHandler.obtainMessage(1, job));
    }
}
