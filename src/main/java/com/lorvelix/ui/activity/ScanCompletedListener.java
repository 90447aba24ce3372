/*
 * Logs the path and the resulting content URI once the media scanner has finished the file queued
 * by SaveImageScanTask.
 */
package com.lorvelix.ui.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lorvelix.utils.LogUtil;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final SaveImageScanTask task;

    ScanCompletedListener(SaveImageScanTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        LogUtil.debug("ExternalStorage", "Scanned " + path + ":");
        // Android passes a null uri if the scan failed, so a null here is logged and not acted on.
        LogUtil.debug("ExternalStorage", "-> uri=" + uri);
    }
}
