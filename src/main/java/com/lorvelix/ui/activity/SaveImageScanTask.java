/*
 * Asks the media scanner to index a saved file and immediately shows a short confirmation toast.
 */
package com.lorvelix.ui.activity;

import android.media.MediaScannerConnection;
import android.widget.Toast;

class SaveImageScanTask implements Runnable {
    final UGCEditActivity activity;
    final String filePath;

    SaveImageScanTask(UGCEditActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // The null MIME-type array lets the scanner infer the type from the file extension;
        // completion is only logged.
        MediaScannerConnection.scanFile(this.activity, new String[]{this.filePath}, null, new ScanCompletedListener(this));
        // The toast does not wait for the scan to finish; duration 0 is LENGTH_SHORT.
        Toast.makeText(this.activity, "保存成功", 0).show();
    }
}
