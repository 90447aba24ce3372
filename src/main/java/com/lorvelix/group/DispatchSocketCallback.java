/*
 * Continues a dispatch-based login once the socket connects. It reads the device id and calls
 * sendInitLogin with the credentials, flag and callback held by the DispatchResponseCallback that
 * created it.
 */
package com.lorvelix.group;

import com.lorvelix.core.SocketCallbackImpl;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

class DispatchSocketCallback implements SocketCallbackImpl.ConnectListener {
    final DispatchResponseCallback parent;

    DispatchSocketCallback(DispatchResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConnected() {
        String deviceId = SystemUtils.getDeviceId(QDApplication.getContext());
        LogUtil.verbose(LoginEngine.TAG, "deviceId:" + deviceId);
        // finalSync false makes the eventual LoginCallback treat this as a non-auto login, which
        // fetches the user's profile before finishing.
        this.parent.engine.sendInitLogin(this.parent.jid, this.parent.mobile, this.parent.pwd, deviceId,
                false, this.parent.autoLogin, this.parent.callback);
    }
}
