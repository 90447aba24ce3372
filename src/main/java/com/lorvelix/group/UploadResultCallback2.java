/*
 * Completion callback for UploadTask: a response starts the next chain task, an error reports to
 * the listener and ends the chain, and cancel runs nothing further.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.group.ShareManager.UploadTask;

class UploadResultCallback2 implements ResultCallback {

    private final UploadTask owner;

    UploadResultCallback2(UploadTask uploadTask) {
        owner = uploadTask;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onResp(Object object) {
        owner.chain.runNext();
    }

    @Override
    public void onError(Object object) {
        owner.chain.listener.onError("error in uploadRes");
    }

}
