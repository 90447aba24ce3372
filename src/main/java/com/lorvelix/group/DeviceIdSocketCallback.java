/*
 * Starts the two-step socket login once a connection to a cached dispatch server opens, as set up
 * by LoginEngine.doAutoLogin. It uses the current user's stored credentials and the device id.
 */
package com.lorvelix.group;

import com.lorvelix.core.SocketCallbackImpl;
import com.lorvelix.db.model.User;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

class DeviceIdSocketCallback implements SocketCallbackImpl.ConnectListener {
    final LoginEngine engine;
    final User user;

    DeviceIdSocketCallback(LoginEngine engine, User user) {
        this.engine = engine;
        this.user = user;
    }

    @Override
    public void onConnected() {
        String deviceId = SystemUtils.getDeviceId(QDApplication.getContext());
        LogUtil.verbose(LoginEngine.TAG, "deviceId:" + deviceId);
        // finalSync true with switchServer false makes the resulting LoginCallback treat this as
        // an auto-login with registering false; no result callback is passed.
        this.engine.sendInitLogin(this.user.jid, this.user.mobile, this.user.pwd, deviceId, true, false, null);
    }
}
