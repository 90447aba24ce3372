/*
 * Completion handler for a top-update acknowledgement with no listener. A response only writes a
 * verbose log line; timeouts and errors are ignored.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.utils.LogUtil;

class UpdateTopAckCallback extends RequestCallback {
    final UserRequester owner;

    UpdateTopAckCallback(UserRequester owner, long timer) {
        super(timer);

        this.owner = owner;
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onResp(Object msg) {
        LogUtil.verbose(UserRequester.TAG, "update top is succ");
    }

    @Override
    public void onError(Object err) {
    }

}
