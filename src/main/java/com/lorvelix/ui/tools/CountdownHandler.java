package com.lorvelix.ui.tools;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class CountdownHandler extends Handler{
    final CountdownTimer timer;

    CountdownHandler(CountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {

        // Same monitor that start holds, so a restart cannot move the stop time during a step.
        synchronized (timer) {
            final long millisLeft = timer.mStopTimeInFuture - SystemClock.elapsedRealtime();

            // Finishing posts no further message.
            if (millisLeft <= 0) {
                timer.onFinish();
            } else if (millisLeft < timer.mCountdownInterval) {
                // no tick, just delay until done
                sendMessageDelayed(obtainMessage(1), millisLeft);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                timer.onTick(millisLeft);

                // take into account user's onTick taking time to execute
                long delay = lastTickStart + timer.mCountdownInterval - SystemClock.elapsedRealtime();

                // special case for user's onTick taking more than interval to
                // complete, skip to next interval
                while (delay < 0) delay += timer.mCountdownInterval;

                // What 1 matches MSG, so cancel also removes these.
                sendMessageDelayed(obtainMessage(1), delay);
            }
        }
    }
}
