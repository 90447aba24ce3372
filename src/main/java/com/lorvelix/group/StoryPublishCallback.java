/*
 * Receives the network result of publishing a story from a snapshot. On success the returned info
 * is put in the snapshot's storyInfo field, in memory only since nothing is saved here, and the
 * result is passed on. On failure the error string is passed on.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.story.model.net.data.StoryPublishResult;
import com.lorvelix.db.model.Snapshot;

class StoryPublishCallback implements NetCallback {

    final SnapshotSender owner;
    final Snapshot snapshot;
    final ResultCallback callback;

    StoryPublishCallback(SnapshotSender owner, Snapshot snapshot, ResultCallback callback) {
        this.owner = owner;
        this.snapshot = snapshot;
        this.callback = callback;
    }

    @Override
    public void onFailed(Object err) {
        String error = (String) err;
        deliverError(error);
    }

    @Override
    public void onSuccess(Object result) {
        StoryPublishResult publishResult = (StoryPublishResult) result;
        deliverResult(publishResult);
    }

    public void deliverResult(final StoryPublishResult result) {
        // A null result leaves storyInfo untouched but is still delivered to the callback.
        if (result != null) {
            snapshot.storyInfo = result.info;
        }
        callback.onResp(result);
    }

    public void deliverError(final String error) {
        callback.onError(error);
    }
}
