/*
 * Process-wide manager for a single current download. startDownload wraps the arguments in a
 * DownloadRequest and a DownloadTask with listeners, stores it as currentTask and runs it at once.
 * When locating a file fails, handleResult either retries the failing task or reports the error to
 * its listener.
 */
package com.lorvelix.task.download;

import android.os.SystemClock;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.RequestListener2;
import com.lorvelix.task.TaskState;
import com.lorvelix.utils.LogUtil;

/**
 * 下载管理器
 */
public class DownloadManager {

    /**
     * Holds one current download. Each startDownload replaces currentTask, and a retry reruns
     * the task that failed.
     */
    private static DownloadManager instance;
    private static final String logTag = DownloadManager.class.getSimpleName();
    private DownloadTask currentTask = null;

    /**
     * Created lazily; creation happens under the class lock so concurrent callers share one
     * instance.
     */
    public static DownloadManager getInstance() {

        if (instance != null) {
            return instance;
        }
        DownloadManager manager;
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new DownloadManager();
            }
            manager = instance;
        }
        return manager;
    }

    private DownloadManager() {
    }


    public void startDownload(String name, String fileType, boolean retry, boolean enableResume,
                              RequestListener2 errorListener, ProgressListener successListener) {

        currentTask = new DownloadTask();
        DownloadRequest request = new DownloadRequest();
        // The url and name fields both receive the name argument.
        request.url = name;
        request.fileType = fileType;
        request.status = TaskState.PENDING;
        // autoRetry takes enableResume, whereas the retry argument controls task.retrying.
        request.autoRetry = enableResume;
        request.name = name;

        currentTask.request = request;
        currentTask.retrying = retry;
        currentTask.setListeners(errorListener, successListener);
        startCurrent();
    }

    public void startCurrent() {
        if (currentTask != null)
            execute();
    }


    public void execute() {
        if (currentTask != null)
            currentTask.execute();
    }

    /**
     * A task without retrying reports once to its error listener with a null argument.
     */
    public void handleResult(DownloadTask task) {
        if (task.retrying) {
            retryIfNeeded(task);
        } else {
            RequestListener2 errorListener = task.getErrorListener();
            if (errorListener != null)
                errorListener.onRequestError(null);
        }
    }

    public DownloadTask getCurrentTask() {
        if (currentTask == null)
            return null;
        return currentTask;
    }

    public void retryIfNeeded(DownloadTask task) {
        if (task.retrying) {
            // The post-increment allows three reruns, at counts 0, 1 and 2; on the fourth failure
            // the count has reached 3, so the task is reset and the error is reported.
            if (task.retryCount++ < 3) {
                // Blocks the calling thread, the one delivering the failure callback, for two
                // seconds before rerunning.
                SystemClock.sleep(2 * 1000);
                if (task != null) {
                    LogUtil.verbose(logTag, "download retry-->" + task.retryCount);
                    // Reruns this task, even if currentTask is already a newer download.
                    task.execute();
                }
            } else {
                task.retryCount = 0;
                task.retrying = false;
                LogUtil.verbose(logTag, "download complete and failed");
                RequestListener2 errorListener = task.getErrorListener();
                if (errorListener != null)
                    errorListener.onRequestError(null);
            }
        }
    }
}
