package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.GroupJoinResp;

/**
 * Once the list refresh answers, forwards the original join response rather than the list result.
 * A refresh error forwards the join response as well; a cancel never reaches the caller.
 */
class GroupJoinResultCallback implements ResultCallback {
    final GroupJoinCallback parent;
    final GroupJoinResp resp;
    
    GroupJoinResultCallback(GroupJoinCallback parent, GroupJoinResp resp) {
        this.parent = parent;
        this.resp = resp;
    }

    @Override
    public void onResp(Object obj) {
        if (null != parent.callback) {
            parent.callback.onResp(resp);
        }
    }

    @Override
    public void onCancel() {
        
    }

    @Override
    public void onError(Object obj) {
        if (null != parent.callback) {
            parent.callback.onResp(resp);
        }
    }
}
