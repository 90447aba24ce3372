/*
 * Turns upload byte counts into a percentage for the upload task's slot in the chain.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.group.ShareManager.UploadTask;

class UploadProgressCallback implements ProgressListener {

    private final UploadTask owner;

    UploadProgressCallback(UploadTask uploadTask) {
        owner = uploadTask;
    }

    @Override
    public void onUpdateProgress(long totalSize, int currentSize) {
        // Float division, e.g. 512 of 2048 bytes gives 25.0 before reportPercent scales it.
        float percent = (float) currentSize / totalSize * 100;
        owner.chain.reportPercent(percent);
    }

}
