/*
 * Handles the reply to the first login step sent by LoginEngine.sendInitLogin. On a response it
 * takes the server random value from InitLoginResp and sends the second step through sendLoginReq,
 * passing on the password, login type and value, device id, flags and result callback unchanged.
 * On an error the QdError id goes to the callback, and on a timeout -100 does; both paths clear
 * the engine's autoLoginInProgress.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.InitLoginResp;
import com.lorvelix.protocol.model.QdError;
import com.lorvelix.utils.LogUtil;

import qd.protocol.messages.qd_mailer;

class InitLoginCallback extends RequestCallback {
    final LoginEngine engine;
    final String pwd;
    final String loginType;
    final String loginValue;
    final String deviceId;
    /**
     * Holds sendInitLogin's finalSync argument, passed to sendLoginReq as finalSync.
     */
    final boolean autoLogin;
    /**
     * Holds sendInitLogin's switchServer argument, passed to sendLoginReq as isSwitchServer.
     */
    final boolean clearLocal;
    final ResultCallback callback;

    InitLoginCallback(LoginEngine engine, long seriId, String pwd, String loginType,
                      String loginValue, String deviceId, boolean autoLogin,
                      boolean clearLocal, ResultCallback callback) {
        super(seriId);
        this.engine = engine;
        this.pwd = pwd;
        this.loginType = loginType;
        this.loginValue = loginValue;
        this.deviceId = deviceId;
        this.autoLogin = autoLogin;
        this.clearLocal = clearLocal;
        this.callback = callback;
    }

    @Override
    public void onResp(Object result) {
        InitLoginResp resp = new InitLoginResp((qd_mailer) result);
        LogUtil.verbose(LoginEngine.TAG, resp.toString());
        // The result callback hears nothing at this step; it is only called once the second step
        // completes.
        this.engine.sendLoginReq(resp.serverRam, this.pwd, LoginEngine.APP_VERSION_CODE, this.loginType,
                this.loginValue, this.deviceId,
                this.autoLogin, this.clearLocal, this.callback);
    }

    @Override
    public void onError(Object error) {
        QdError e = (QdError) error;
        LogUtil.verbose(LoginEngine.TAG, "qerror id:" + e.errorId);
        if (this.engine.autoLoginInProgress) {
            this.engine.autoLoginInProgress = false;
        }
        if (this.callback != null) {
            this.callback.onError(e.errorId);
        }
    }

    @Override
    public void onTimeout() {
        if (this.callback != null) {
            this.callback.onError(-100);
        }
        if (this.engine.autoLoginInProgress) {
            this.engine.autoLoginInProgress = false;
        }
    }
}
