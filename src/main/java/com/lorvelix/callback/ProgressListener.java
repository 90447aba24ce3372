/*
 * Callback interface that receives a length value and an integer progress.
 */
package com.lorvelix.callback;

public interface ProgressListener {
    void onUpdateProgress(long actLen, int progress);
}
