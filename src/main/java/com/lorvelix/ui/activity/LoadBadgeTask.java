/*
 * Background job that reads unread mail and failed snapshots, stores the results in shared
 * singletons and posts main-thread runnables that refresh the message count and the camera icon.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.connection.MsgCounter;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.Snapshot;
import com.lorvelix.group.SnapshotSender;
import com.lorvelix.threading.Job;
import com.lorvelix.ui.tools.MainThreadPoster;

import java.util.List;

class LoadBadgeTask extends Job {
    final MainActivity activity;

    LoadBadgeTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void run() {
        int unreadCount = MailBox.getUnreadCount();
        MsgCounter.getInstance().setMsgNum(unreadCount);
        MainThreadPoster.post(new ReloadRunnable(this));
        List<Snapshot> failedSnaps = Snapshot.getUnSuccessSnapshot();
        // A null or empty list leaves the failure flag as it was; this job only sets the flag,
        // never clears it.
        if (failedSnaps != null && failedSnaps.size() > 0) {
            SnapshotSender.getInstance().saveSnapFailed(true);
        }
        // Posted after the flag is saved, so CameraIconRunnable sees this run's result.
        MainThreadPoster.post(new CameraIconRunnable(this));
    }
}
