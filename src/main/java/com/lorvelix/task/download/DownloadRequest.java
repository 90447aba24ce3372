/*
 * Download parameters; autoRetry holds the enableResume flag from startDownload.
 */
package com.lorvelix.task.download;

import com.lorvelix.task.Task;

public class DownloadRequest extends Task {
    //是否继续下载
    public boolean autoRetry;
}
