/*
 * Runs a FIFO queue of upload tasks, each backed by a row in the UploadSession table, and also
 * starts one-off uploads that skip the queue. asyncUpload stores a new model and appends it, and
 * enqueueModels re-appends stored ones. startNextUpload then starts the head, but only when the
 * queue was empty before the addition. When the head finishes, onUploadComplete removes it and its
 * row, re-queues stored error sessions and starts the new head. onUploadFailed retries the head
 * and, once retries run out, marks its row FAILED and drops it.
 */
package com.lorvelix.upload;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UGCJob;
import com.lorvelix.db.model.UploadSession;
import com.lorvelix.task.TaskState;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UploadManager {

    private static final String TAG = UploadManager.class.getSimpleName();

    /**
     * Records whether the queue was empty just before the latest addition; startNextUpload reads
     * it so that adding to a busy queue does not start a second upload.
     */
    private boolean idle = false;

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile UploadManager instance;

    private UploadManager() {
    }

    public static UploadManager getInstance() {

        if (null != instance) {
            return instance;
        }

        // Checking again under the lock stops two threads that both saw null from creating two
        // managers.
        synchronized (UploadManager.class) {
            if (instance == null) {
                instance = new UploadManager();
            }
        }

        return instance;
    }

    /**
     * The head is the task being uploaded; it leaves the queue only in onUploadComplete or when
     * its retries run out. Package-private so RestoreUploadsTask can check it.
     */
    LinkedList<UploadTask> tasks = new LinkedList<UploadTask>();

    public void uploadFile(String filename, String file_path, String file_type,
                           String content_type, String[] objectIds, String[] gids,
                           String encryptionKey, ResultCallback callback, ProgressListener listener) {

        enqueueUpload(filename, file_path, file_type, content_type, objectIds, gids, encryptionKey,
                callback, listener, true);
    }

    //enqueueUpload with encryption
    public void enqueueUpload(String filename, String file_path, String file_type,
                              String content_type, String[] objectIds, String[] gids, String encryptionKey,
                              ResultCallback callback, ProgressListener listener, boolean resumable) {
        // This task is started directly through execute and never enters tasks or the session
        // table, so retry and restore do not cover it; its results go to callback.
        UploadTask task = new UploadTask();

        UploadModel uploadModel = new UploadModel();
        uploadModel.fileName = filename;
        uploadModel.sourcePath = file_path;
        uploadModel.fileType = file_type;
        uploadModel.contentType = content_type;
        uploadModel.jids = objectIds;
        uploadModel.gids = gids;

        if (resumable) {
            uploadModel.checksum = uploadModel.computeChecksum(uploadModel.sourcePath);
            // computeChecksum returns null for an unreadable file; UGCJob.delJob is then called
            // with the path and the method returns without uploading or calling callback.
            if (TextUtils.isEmpty(uploadModel.checksum)) {
                UGCJob.delJob(file_path);
                return;
            }
        }

        task.model = uploadModel;
        task.encryptionKey = encryptionKey;
        task.resumable = resumable;
        task.setCallbacks(callback, listener);
        task.execute();
    }

    //异步上传
    public synchronized void asyncUpload(String filename, String file_path, String file_type,
                                         String content_type, String[] objectIds, String[] gids) {

        LogUtil.verbose(TAG, "asyncUpload");
        UploadModel uploadModel = new UploadModel();
        uploadModel.fileName = filename;
        LogUtil.verbose(TAG, "uploadModel.fileName:" + uploadModel.fileName);
        uploadModel.sourcePath = file_path;
        uploadModel.fileType = file_type;
        uploadModel.contentType = content_type;
        uploadModel.jids = objectIds;
        uploadModel.gids = gids;

        // No callback or listener is set, so queued uploads report only to this manager, through
        // UploadLocationCallback and UploadPutCallback.
        addUploadModel(uploadModel, null, null);
    }

    synchronized void enqueueModels(List<UploadModel> uploadModels, boolean asyncEnqueue) {
        // Read before adding, so startNextUpload below starts the head only if the queue was
        // empty.
        idle = tasks.isEmpty();
        for (UploadModel uploadModel : uploadModels) {
            enqueueModel(uploadModel, asyncEnqueue);
        }
        startNextUpload();
    }

    // 入队列
    private synchronized void addUploadModel(UploadModel model, ResultCallback callback,
                                             ProgressListener listener) {
        LogUtil.verbose(TAG, "addUploadModel");
        idle = tasks.isEmpty();
        initUploadTask(model, callback, listener);
        startNextUpload();

    }

    //向数据库插入上传任务
    private synchronized boolean initUploadTask(final UploadModel uploadModel,
                                                ResultCallback callback, ProgressListener listener) {
        LogUtil.verbose(TAG, "initUploadTask");
        UploadTask uploadTask = new UploadTask();
        uploadModel.status = TaskState.PENDING;
        uploadModel.checksum = uploadModel.computeChecksum(uploadModel.sourcePath);
        uploadTask.model = uploadModel;

        LogUtil.verbose(TAG, "uploadTask.uploadModel:" + uploadTask.model.toString());
        UploadSession uploadSession = new UploadSession();
        // Only a positive id counts as stored. It becomes sessionId, the key later used to delete
        // the row or mark it FAILED; otherwise the model is not queued.
        long insertedId = uploadSession.insert(uploadTask);
        if (insertedId > 0) {
            LogUtil.verbose(TAG, "insertedId:" + insertedId);
            uploadTask.sessionId = insertedId;
            addTaskToQueue(uploadTask);
            return true;
        }

        return false;
    }

    /**
     * Reuses an existing session row: its id becomes sessionId, and its stored status is reset to
     * PENDING before the task is appended.
     */
    private synchronized void enqueueModel(UploadModel uploadModel, boolean asyncEnqueue) {
        UploadTask uploadTask = new UploadTask();
        uploadTask.sessionId = uploadModel.rowId;
        UploadSession.updateTaskStatusById(TaskState.PENDING, uploadModel.rowId);
        uploadTask.model = uploadModel;
        LogUtil.verbose(TAG, "uploadTask.uploadModel:" + uploadTask.model.toString());
        addTaskToQueue(uploadTask);
    }

    private synchronized void addTaskToQueue(UploadTask task) {
        LogUtil.verbose(TAG, "addUploadTaskToQueue");
        tasks.addLast(task);
    }

    // 启动上传
    public synchronized void startNextUpload() {
        if (idle && !tasks.isEmpty()) {
            LogUtil.verbose(TAG, "onUploadPre!");
            startUpload();
        } else {
            LogUtil.verbose(TAG, "upload queue is empty!");
        }
    }

    public synchronized void startUpload() {
        LogUtil.debug(TAG, "onUploadStart:" + tasks.size());
        UploadTask task = tasks.peek();
        // A head with an empty source path is neither started nor removed, so it stays at the
        // front.
        if (task == null || task.running || TextUtils.isEmpty(task.model.sourcePath)) {
            LogUtil.verbose(TAG, "upload file source path is null!");
        } else {
            LogUtil.verbose(TAG, "task is not null!");
            task.onStart();
        }
    }

    // 上传完成
    public synchronized void onUploadComplete() {
        // The finished upload is taken to be the head, and its session row is deleted by
        // sessionId.
        final UploadTask headerTask = tasks.pollFirst();
        LogUtil.verbose(TAG, "upload complete header task id:" + headerTask.sessionId);
        UploadSession.deleteRecordById(headerTask.sessionId);

        //load error records
        List<UploadSession> errorSessions = UploadSession.queryAllErrorTask();
        List<UploadModel> uploadModels = new ArrayList<UploadModel>();
        for (UploadSession session : errorSessions) {
            UploadModel uploadModel = new UploadModel();
            uploadModel.populateFrom(session);
            uploadModels.add(uploadModel);
        }
        // Each session from queryAllErrorTask is appended again with its status reset to PENDING,
        // so earlier failures get another round after each success.
        for (UploadModel uploadModel : uploadModels) {
            enqueueModel(uploadModel, true);
        }

        // resumeUploads starts the head directly, without the idle check of startNextUpload.
        if (!tasks.isEmpty()) {
            resumeUploads();
        }
    }

    private synchronized void resumeUploads() {
        startUpload();
    }

    /**
     * Not synchronized, so the two-second waits in retryUpload do not hold the manager's lock.
     */
    public void onUploadFailed(final UploadTask task) {
        retryUpload(task);
    }

    //重试upload
    private void retryUpload(final UploadTask task) {
        // The old count is compared, so counts 0, 1 and 2 retry after a two-second wait: three
        // retries in all, and the fourth failure gives up.
        if (task.retryCount++ < 3) {
            SystemClock.sleep(2 * 1000);
            if (!tasks.isEmpty()) {
                LogUtil.verbose(TAG, "upload retry-->" + task.retryCount);
                startUpload();
            }
        } else {
            LogUtil.verbose(TAG, "upload complete and failed");
            task.retryCount = 0;
            synchronized (this) {
                if (!tasks.isEmpty()) {
                    // The head is removed, not necessarily the task passed in; the log shows
                    // whether their session ids match.
                    final UploadTask headerTask = tasks.pollFirst();
                    LogUtil.verbose(TAG,
                            "uploadRetry task equals:" + (task.sessionId == headerTask.sessionId));
                    // The row is kept with FAILED status rather than deleted.
                    UploadSession.updateTaskStatusById(TaskState.FAILED, headerTask.sessionId);
                }
            }

            //read next tasks and run
            LogUtil.verbose(TAG, "upload complete and failed queue size:" + tasks.size());
            if (!tasks.isEmpty()) {
                resumeUploads();
            }
        }
    }

    public void restartUploadTask() {
        LogUtil.verbose(TAG, "restartUploadTask");
        if (tasks.isEmpty()) {
            RestoreUploadsTask restoreUploadsTask = new RestoreUploadsTask(this);
            restoreUploadsTask.start();
        }
    }
}
