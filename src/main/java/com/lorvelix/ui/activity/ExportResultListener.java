/*
 * Export listener for UGCEditActivity: on a result it closes the progress dialog, then either
 * finishes with the path or shows a long failure toast.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.widget.Toast;

class ExportResultListener extends UGCEditActivity.ExportListenerAdapter {
    final UGCEditActivity.ExportTask task;

    ExportResultListener(UGCEditActivity.ExportTask task) {
        // ExportListenerAdapter is an inner class of UGCEditActivity, so its constructor needs an
        // enclosing instance; the task's activity supplies it.
        task.activity.super();
        this.task = task;
    }

    @Override
    public void onResult(String path, String signInfo) {
        this.task.activity.dismissProgressDialog();
        // A null or empty path, such as the one from NullResultCallbackTask, goes to the toast.
        if (!TextUtils.isEmpty(path)) {
            this.task.activity.finishWithResult(path);
            return;
        }
        Toast.makeText(this.task.activity, "生成截图失败", Toast.LENGTH_LONG).show();
    }
}
