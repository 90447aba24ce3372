package com.lorvelix.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.qdhuoxing.R;

/**
 * Draws the package download progress (arg1, 0..100) into the download notification and removes
 * the notification when it is done.
 */
class MeDownloadProgressHandler implements Handler.Callback {
    static final int NOTIFY_ID = 0x2012;
    static final int MSG_PROGRESS = 1;
    final MeFragment fragment;

    MeDownloadProgressHandler(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_PROGRESS || fragment.notificationManager == null) {
            return false;
        }
        int progress = msg.arg1;
        if (progress >= 100) {
            fragment.notificationManager.cancel(NOTIFY_ID);
            return true;
        }
        fragment.downloadNotification.contentView.setProgressBar(R.id.progress, 100, progress, false);
        fragment.downloadNotification.contentView.setTextViewText(R.id.progress_tv, progress + "%");
        fragment.notificationManager.notify(NOTIFY_ID, fragment.downloadNotification);
        return true;
    }
}
