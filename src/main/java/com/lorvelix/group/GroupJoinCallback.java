/*
 * Handles the reply to joining a group. ret 0 and ret 9 both lead to a refresh of the group list,
 * after which GroupJoinResultCallback hands the caller this join response. Any other ret goes to
 * the caller as that code, while a timeout or transport error goes as -1.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.GroupJoinResp;

import qd.protocol.messages.qd_mailer;

class GroupJoinCallback extends RequestCallback {
    final GroupMessageEngine service;
    final ResultCallback callback;

    GroupJoinCallback(GroupMessageEngine service, long timeoutMillis, ResultCallback callback) {
        super(timeoutMillis);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onTimeout() {
        if (null != callback) {
            callback.onError(-1);
        }
    }

    @Override
    public void onResp(Object obj) {
        GroupJoinResp resp = new GroupJoinResp((qd_mailer) obj);
        // Both codes take the same path, so the caller must read resp.ret to tell them apart.
        if (0 == resp.ret || 9 == resp.ret) {
            // The refresh is asked both to save locally and to sync messages, so the joined group
            // is stored before the caller is answered.
            service.fetchGroupList(true, true, new GroupJoinResultCallback(this, resp));
        } else {
            if (null != callback) {
                callback.onError(resp.ret);
            }
        }
    }

    @Override
    public void onError(Object obj) {
        if (null != callback) {
            callback.onError(-1);
        }
    }
}
