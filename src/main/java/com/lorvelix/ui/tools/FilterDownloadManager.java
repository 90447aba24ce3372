/*
 * Prepares downloads of filter zip files and names where they unzip. The static block makes the
 * download folder and the private filter folder when the class loads. startDownload marks the
 * filter as in progress, tracks its task and attaches a FilterDownloadCallback, which on finish
 * drops the task, unzips and sets the final flag.
 */
package com.lorvelix.ui.tools;

import com.lorvelix.network.http.download.DownloadTask;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.network.resource.data.ResourceItem;
import com.lorvelix.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FilterDownloadManager {
    public static String downloadDir = FileUtils.getDownloadRoot() + "filter-download/";

    public static String filterDir = QDApplication.getInstance().getFilesDir().getAbsolutePath() + "/filter/";
    static {
        File file = new File(downloadDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File filterFile = new File(filterDir);
        if (!filterFile.exists()) {
            filterFile.mkdirs();
        }
    }
    /**
     * Package-private so the callback can remove its finished task.
     */
    ArrayList<DownloadTask> downloads = new ArrayList<DownloadTask>();

    public DownloadTask startDownload(ResourceItem filter, Callable<Void> callback) {
        // E.g. resId 12 and resVersion 3 give "12-3.zip" in the download folder, the same key
        // getUnzipDir uses.
        String zipPath = downloadDir + filter.resId + "-" + filter.resVersion + ".zip";
        DownloadTask download = new DownloadTask(filter.resUrl, zipPath);
        // 1 marks the download as in progress; the callback later sets 2 on a good unzip or 0.
        filter.musicFlag = 1;
        downloads.add(download);
        download.setListener(new FilterDownloadCallback(this, download, zipPath, filter, callback));
        return download;
    }

    public static String getFilterKey(ResourceItem filter) {
        return filter.resId + "-" + filter.resVersion;
    }

    public static String getUnzipDir(ResourceItem filter) {
        return FilterDownloadManager.filterDir + FilterDownloadManager.getFilterKey(filter) + "/";
    }
}
