/*
 * Completion handler for a top update with no listener. A response only writes a verbose log line;
 * timeouts and errors are dropped.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.utils.LogUtil;

class UpdateTopCallback extends RequestCallback {
    final UserRequester owner;

    UpdateTopCallback(UserRequester owner, long timer) {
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
