package com.lorvelix.ui.tools;

import com.lorvelix.network.http.download.DownloadTask;
import com.lorvelix.network.resource.data.ResourceItem;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.ZipUtils;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Finishes one filter download: unregisters the task, unpacks or discards the zip, then calls
 * back.
 */
class FilterDownloadCallback implements DownloadTask.DownloadListener {
    final FilterDownloadManager manager;
    final DownloadTask download;
    final String zipPath;
    final ResourceItem filter;
    final Callable callback;

    FilterDownloadCallback(FilterDownloadManager manager, DownloadTask download, String zipPath, ResourceItem filter, Callable callback) {
        this.manager = manager;
        this.download = download;
        this.zipPath = zipPath;
        this.filter = filter;
        this.callback = callback;
    }

    @Override
    public void onStartDown(int total) {

    }

    @Override
    public void onFinsh(boolean hasCancel) {
        download.release();
        manager.downloads.remove(download);
        // A true hasCancel is the branch that unzips and marks the filter 2, or 0 if the unzip
        // fails; false marks it 0. A failed unzip leaves no folder, which the menu would read as
        // downloaded.
        if (hasCancel) {
            filter.musicFlag = ZipUtils.unzip(zipPath, FilterDownloadManager.getUnzipDir(filter), true) ? (byte) 2 : 0;
            if (filter.musicFlag == 0) {
                FileUtils.deleteFile(FilterDownloadManager.getUnzipDir(filter));
            }
        } else {
            filter.musicFlag = 0;
        }
        // The zip is deleted in both branches.
        new File(zipPath).delete();
        try {
            callback.call();
        } catch (Exception e) {
            // Callback exceptions are printed and not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void onWriteFile(int percent) {
    }
}
