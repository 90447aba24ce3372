package com.lorvelix.threading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives finished jobs (what 1) on the main thread and runs their onPostRun, unless the job was
 * cancelled meanwhile.
 */
class JobResultHandler extends Handler {

    JobResultHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Job job = (Job) msg.obj;
            if (!job.isCanceled()) {
                job.onPostRun();
            }
        }
    }
}
