package com.lorvelix.threading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives a job's timeout (what 1) on the main thread. A job still running by then is cancelled
 * and told through onTimeOut.
 */
class MainThreadHandler extends Handler {

    MainThreadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Job job = (Job) msg.obj;
            if (!job.isFinish() && !job.isCanceled()) {
                job.cancel();
                job.onTimeOut();
            }
        }
    }
}
