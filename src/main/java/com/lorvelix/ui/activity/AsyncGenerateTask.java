package com.lorvelix.ui.activity;

/**
 * Runs an export off the UI thread.
 */
class AsyncGenerateTask extends Thread {
    final UGCEditActivity activity;
    final boolean saveTemp;
    final boolean shareExport;
    final UGCEditActivity.ExportListener callback;

    AsyncGenerateTask(UGCEditActivity activity, boolean saveTemp, boolean shareExport, UGCEditActivity.ExportListener callback) {
        this.activity = activity;
        this.saveTemp = saveTemp;
        this.shareExport = shareExport;
        this.callback = callback;
    }

    @Override
    public void run() {
        activity.generateResult(saveTemp, shareExport, callback);
    }
}
