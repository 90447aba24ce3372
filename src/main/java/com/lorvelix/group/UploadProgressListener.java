package com.lorvelix.group;

import com.lorvelix.callback.ProgressListener;

class UploadProgressListener implements ProgressListener {

    final ShareManager.ThumbnailTask listener;

    UploadProgressListener(ShareManager.ThumbnailTask listener) {
        this.listener = listener;
    }

    @Override
    public void onUpdateProgress(long total, int current) {
        listener.progress.setProgress(((float) current / total) * 100);
    }
}
