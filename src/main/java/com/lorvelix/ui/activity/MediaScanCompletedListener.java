package com.lorvelix.ui.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lorvelix.utils.LogUtil;

/**
 * The saved GIF has been added to the media store.
 */
class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final ImagePagerActivity.SaveGifTask task;

    MediaScanCompletedListener(ImagePagerActivity.SaveGifTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        LogUtil.verbose(ImagePagerActivity.TAG, "scanned " + path);
    }
}
