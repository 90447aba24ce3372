package com.lorvelix.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.data.BoxFileRequest;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.FileUtils;

import java.io.File;

/**
 * "Update" in the version dialog: downloads the new package from the "url" of versionInfo,
 * reports the progress to the fragment's handler, which draws it in the download notification,
 * and hands the package to the installer.
 */
class MeUpdateConfirmListener implements View.OnClickListener, ProgressListener, RequestListener2 {
    final MeFragment fragment;
    private int percent = -1;

    MeUpdateConfirmListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    private String fileName() {
        return "lorvelix_" + fragment.versionInfo.optString("lv") + ".apk";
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
        new BoxFileRequest().downloadFile(url, false, this, this);
    }

    /** The download stack reports the package length and the bytes read so far. */
    @Override
    public void onUpdateProgress(long actLen, int progress) {
        int now = (int) (progress * 100L / actLen);
        if (now != percent) {
            percent = now;
            fragment.handler.obtainMessage(MeDownloadProgressHandler.MSG_PROGRESS, now, 0).sendToTarget();
        }
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        fragment.handler.obtainMessage(MeDownloadProgressHandler.MSG_PROGRESS, 100, 0).sendToTarget();
        String dir = FileUtils.getDownloadRoot();
        if (!FileUtils.writeFile(request.getResponseBytes(), dir, fileName())) {
            onRequestError(request);
            return;
        }
        Context context = QDApplication.getContext();
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(dir, fileName())), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }

    @Override
    public void onRequestError(BaseRequest request) {
        fragment.handler.obtainMessage(MeDownloadProgressHandler.MSG_PROGRESS, 100, 0).sendToTarget();
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.showToast(com.lorvelix.qdhuoxing.R.string.error_net_falure);
            }
        });
    }
}
