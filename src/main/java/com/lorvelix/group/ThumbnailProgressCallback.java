/*
 * Progress listener that turns a current/total count into a percentage and forwards it to the
 * owning task's chain.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ProgressListener;

class ThumbnailProgressCallback implements ProgressListener {

    final ShareManager.ThumbnailTask listener;

    ThumbnailProgressCallback(ShareManager.ThumbnailTask listener) {
        this.listener = listener;
    }

    @Override
    public void onUpdateProgress(long total, int current) {
        // For example, current 50 of total 200 reports 25.0.
        listener.chain.reportPercent(((float) current / total) * 100);
    }
}
