/*
 * Rebuilds the upload queue from the stored UploadSession rows. run reads every stored session
 * into sessions, but only while the manager's queue is empty. onPostRun turns each session into an
 * UploadModel through populateFrom and hands the list to UploadManager.enqueueModels, which
 * appends them and starts the head.
 */
package com.lorvelix.upload;

import com.lorvelix.db.model.UploadSession;
import com.lorvelix.threading.Job;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

// Reloads the stored upload sessions into the queue when it is empty
class RestoreUploadsTask extends Job {
    final UploadManager uploadManager;

    List<UploadSession> sessions = null;

    RestoreUploadsTask(final UploadManager manager) {
        this.uploadManager = manager;
    }

    @Override
    protected void run() {
        if (uploadManager.tasks.isEmpty()) {
            sessions = UploadSession.queryAllTask();
        }
    }

    @Override
    protected void onPostRun() {
        // The queue is checked again, so nothing is restored if tasks were added after run. A null
        // or empty result also ends here.
        if (uploadManager.tasks.isEmpty() && sessions != null && !sessions.isEmpty()) {
            LogUtil.verbose(UploadManager.class.getSimpleName(),
                    "queryModels size:" + sessions.size());
            if (!sessions.isEmpty()) {
                List<UploadModel> uploadModels = new ArrayList<UploadModel>();
                for (int i = 0; i < sessions.size(); i++) {
                    UploadSession session = sessions.get(i);
                    UploadModel uploadModel = new UploadModel();
                    uploadModel.populateFrom(session);
                    uploadModels.add(uploadModel);
                }
                uploadManager.enqueueModels(uploadModels, true);
            }
        }
    }
}
