/*
 * Network callback for ShareUrlTask's request: a non-null result stores its url in the chain data
 * and starts the next task, while a null result or a failure reports an error to the chain's
 * listener and runs no further task.
 */
package com.lorvelix.group;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.data.ShareUrlResult;
import com.lorvelix.group.ShareManager.ShareUrlTask;

class ShareUrlCallback implements NetCallback {

    private final ShareUrlTask owner;

    ShareUrlCallback(ShareUrlTask shareUrlTask) {
        owner = shareUrlTask;
    }

    @Override
    public void onFailed(Object object) {
        // The failure payload is cast to String, so the request must deliver a message string.
        onUrlFailed((String) object);
    }

    @Override
    public void onSuccess(Object object) {
        onUrlResult((ShareUrlResult) object);
    }

    public void onUrlResult(ShareUrlResult result) {
        if (result != null) {
            owner.chain.data.url = result.url;
            owner.chain.runNext();
        } else {
            owner.chain.listener.onError("dsdsd");
        }
    }

    public void onUrlFailed(String message) {
        owner.chain.listener.onError("get url failed " + message);
    }

}
