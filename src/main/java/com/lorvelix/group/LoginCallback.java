/*
 * Handles the reply to the second login step sent by LoginEngine.sendLoginReq. A response marks
 * the engine logged in, installs the session key, stores the user, initialises IMDBHelper for the
 * jid and resets message states to failed. It then either fetches the profile through
 * UpdateFlagCallback or, for an auto-login with a stored profile, finishes at once by notifying
 * the callback and calling engine.onLoginSuccess. An error clears the login flags, logs out or
 * disconnects for certain error ids, and forwards the QdError itself; a timeout forwards -100.
 */
package com.lorvelix.group;

import android.content.Intent;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.connection.ConnectManager;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UpdateFlag;
import com.lorvelix.db.model.User;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.protocol.model.LoginResp;
import com.lorvelix.protocol.model.QdError;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.utils.LogFileWriter;
import com.lorvelix.utils.LogUtil;

import qd.protocol.messages.qd_mailer;

class LoginCallback extends RequestCallback {
    final LoginEngine engine;
    final User user;
    final String deviceId;
    /**
     * Comes from sendLoginReq's isSwitchServer argument; when true, a successful login broadcasts
     * ACTION_REGISTER_SUCCESS.
     */
    final boolean registering;
    /**
     * Comes from sendLoginReq's finalSync argument: true for logins started by
     * DeviceIdSocketCallback, false for those started by DispatchSocketCallback.
     */
    final boolean autoLogin;
    final ResultCallback callback;

    LoginCallback(LoginEngine engine, long seriId, User user, String deviceId, boolean registering, boolean autoLogin, ResultCallback callback) {
        super(seriId);
        this.engine = engine;
        this.user = user;
        this.deviceId = deviceId;
        this.registering = registering;
        this.autoLogin = autoLogin;
        this.callback = callback;
    }

    @Override
    public void onResp(Object result) {
        NotifierRegistry.getInstance().notifier1003.sendNotify();
        this.engine.loggedIn = true;
        engine.autoLoginInProgress = false;
        // The count rises on each successful login, and doAutoLogin forces a fresh server-list
        // request once it reaches 5.
        this.engine.loginRetryCount++;
        ConnectManager.getInstance().onConnected();

        LoginResp resp = new LoginResp((qd_mailer) result);
        // The same session key is kept in RC4Key and stored on the user row below.
        RC4Key.getInstance().curKey = resp.sessionKey;
        // save sessionKey
        this.user.sessionKey = resp.sessionKey;
        this.user.deviceId = this.deviceId;
        // The jid from the server replaces whatever the request used, so a phone login also has
        // its jid before the user is stored and IMDBHelper is initialised for it.
        this.user.jid = resp.senderId;
        User.insert(this.user);
        CurrentUser.refreshUserInfo();
        LogFileWriter.writeLog("jid :" + resp.senderId + "login succ.");

        IMDBHelper.init(QDApplication.getContext(), user.jid);

        if (this.registering) {
            QDApplication.getContext().sendBroadcast(new Intent("com.lorvelix.ACTION_REGISTER_SUCCESS"));
        }

        if (!this.autoLogin) {
        }

        QdOneMsg.updateStatusToFailed();
        QdGroupMsg.updateStatusToFailed();
        MailBox.updateStateToFailed();
        NotifierRegistry.getInstance().notifier4128.sendNotify(null);
        UserInfo userInfo = UserInfo.queryUserInfoByJid(this.user.jid);
        UpdateFlag flag = UpdateFlag.queryByJid(this.user.jid);
        // A non-auto login, or one without a stored profile, waits for getUserById;
        // UpdateFlagCallback then posts the location check, notifies the callback and calls
        // onLoginSuccess.
        if (userInfo == null || !this.autoLogin) {
            UserRequester.getInstance().getUserById(this.user.jid, new UpdateFlagCallback(this, flag));
            return;
        }
        MainThreadPoster.getHandler().post(new LoginSuccessRunnable(this, userInfo));
        if (this.callback != null) {
            this.callback.onResp(null);
        }
        this.engine.onLoginSuccess(this.user.jid, this.autoLogin, userInfo, flag, userInfo.isValid(), this.registering);
    }

    @Override
    public void onError(Object error) {
        NotifierRegistry.getInstance().notifier1003.sendNotify();
        QdError err = (QdError) error;
        this.engine.loggedIn = false;

        if (engine.autoLoginInProgress) {
            engine.autoLoginInProgress = false;
        }

        LogUtil.verbose(LoginEngine.TAG, err.toString());
        LogFileWriter.writeLog("login error : " + err.toString());

        // Id 1017 logs the user out whether or not this was an auto-login.
        if (err.errorId.intValue() == 1017) {
            NotifierRegistry.getInstance().notifier260.sendNotify();
            CurrentUser.logout();
        }
        // During an auto-login, ids 1015, 1012 and 1005 log out and notify. Id 1018 notifies with
        // expireIn, resets the logout status, closes the database, logs out and drops the
        // connection.
        if (this.autoLogin) {
            if (err.errorId.intValue() == 1015
                    || err.errorId.intValue() == 1012
                    || err.errorId.intValue() == 1005) {
                CurrentUser.logout();
                NotifierRegistry.getInstance().notifier275.sendNotify();
            } else if (err.errorId.intValue() == 1018) {
                NotifierRegistry.getInstance().notifier276.sendNotify(err.expireIn);
                if (CurrentUser.getUser() != null) {
                    UpdateFlag.initLogoutStatus(CurrentUser.getUser().jid);
                }
                IMDBHelper.getInstance().closeDB();
                CurrentUser.logout();
                if (ConnectManager.getInstance().connection != null) {
                    ConnectManager.getInstance().connection.disconnect();
                    ConnectManager.getInstance().connection = null;
                }
            }
        }

        if (err.errorId.intValue() == 1000) {
            NotifierRegistry.getInstance().notifier272.sendNotify(err);
        }
        if (this.callback != null) {
            // Unlike the timeout path, the callback receives the QdError object rather than an
            // integer code.
            this.callback.onError(err);
        }
    }

    @Override
    public void onTimeout() {
        if (engine.autoLoginInProgress) {
            engine.autoLoginInProgress = false;
        }
        if (this.callback != null) {
            this.callback.onError(-100);
        }
    }
}
