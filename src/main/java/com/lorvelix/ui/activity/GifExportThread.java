package com.lorvelix.ui.activity;

/**
 * Exports a GIF at full quality for sharing or saving, off the UI thread.
 */
class GifExportThread extends Thread {
    final UGCEditActivity activity;

    GifExportThread(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.generateResult(false, true, new ShareExportListener(activity));
    }
}
