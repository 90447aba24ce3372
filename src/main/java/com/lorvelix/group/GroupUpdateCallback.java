/*
 * Handles the reply to changing a group's qr_code value. On ret 0 the new value is written to the
 * cached group and then to the database before the caller gets onResp(null). A non-zero ret, a
 * timeout and an error all reach the caller as onError(null).
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.protocol.model.GroupUpdateResp;
import com.lorvelix.utils.LogUtil;

import qd.protocol.messages.qd_mailer;

class GroupUpdateCallback extends RequestCallback {
    final GroupMessageEngine service;
    final ResultCallback callback;
    final long groupId;
    final int qrCode;

    GroupUpdateCallback(GroupMessageEngine service, long timeoutMillis,
            ResultCallback callback, long groupId, int qrCode) {
        super(timeoutMillis);
        this.service = service;
        this.callback = callback;
        this.groupId = groupId;
        this.qrCode = qrCode;
    }

    @Override
    public void onTimeout() {
        if (null != callback) {
            callback.onError(null);
        }
    }

    @Override
    public void onResp(Object obj) {
        GroupUpdateResp resp = new GroupUpdateResp((qd_mailer) obj);
        if (0 == resp.ret) {
            LogUtil.verbose(GroupMessageEngine.TAG, "update top succ.");
            // The cached group must be returned here, because its field is set directly. The value
            // stored is the one captured when this callback was created, not a value read from the
            // reply.
            GroupInfoCache.getInstance().getGroup(groupId, true).qr_code = qrCode;
            GroupInfo.updateQrcode(groupId, qrCode);
            if (null != callback) {
                callback.onResp(null);
            }
        } else {
            if (null != callback) {
                callback.onError(null);
            }
        }
    }

    @Override
    public void onError(Object obj) {
        if (null != callback) {
            callback.onError(null);
        }
    }
}
