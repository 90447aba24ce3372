package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Receives the export result. It closes the progress dialog in every case, then either finishes
 * with the path or reports failure.
 */
class ExportResultListener extends UGCEditActivity.ExportListenerAdapter {
    final UGCEditActivity.ExportTask task;

    ExportResultListener(UGCEditActivity.ExportTask task) {
        task.this$0.super();
        this.task = task;
    }

    @Override
    public void onResult(String path, String signInfo) {
        this.task.this$0.dismissProgressDialog();
        // A null or empty path counts as failure.
        if (!TextUtils.isEmpty(path)) {
            this.task.this$0.finishWithResult(path);
            return;
        }
        Toast.makeText(this.task.this$0, "生成截图失败", 4000).show();
    }
}
