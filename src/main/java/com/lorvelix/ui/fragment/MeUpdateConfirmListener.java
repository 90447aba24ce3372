package com.lorvelix.ui.fragment;

import android.view.View;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.task.download.DownloadManager;

/**
 * "Update" in the version dialog: downloads the new package named in versionInfo and reports the
 * progress to the fragment's handler, which draws it in the download notification.
 */
class MeUpdateConfirmListener implements View.OnClickListener, ProgressListener {
    final MeFragment fragment;

    MeUpdateConfirmListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.updateDialog != null) {
            fragment.updateDialog.dismiss();
        }
        String url = fragment.versionInfo.optString("url");
        if (url.length() == 0) {
            return;
        }
        fragment.notificationManager.notify(MeDownloadProgressHandler.NOTIFY_ID, fragment.downloadNotification);
        DownloadManager.getInstance().startDownload("lorvelix_" + fragment.versionInfo.optString("lv") + ".apk",
                url, false, true, null, this);
    }

    @Override
    public void onUpdateProgress(long actLen, int progress) {
        fragment.handler.obtainMessage(MeDownloadProgressHandler.MSG_PROGRESS, progress, 0).sendToTarget();
    }
}
