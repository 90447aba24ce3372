/*
 * Handles the server list returned for LoginEngine.requestDispatchLogin. It picks the entry at the
 * engine's dispatchIndex, saves the whole response in preferences, and opens a connection whose
 * DispatchSocketCallback continues with the init login once connected. When no entry is usable, or
 * the request fails, it reports -100 and clears the engine's autoLoginInProgress, so a later
 * auto-login is not held back by the one-minute guard.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.SocketCallbackImpl;
import com.lorvelix.connection.ConnectManager;
import com.lorvelix.connection.ConnectionThread;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.LogFileWriter;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;

import org.json.JSONObject;

class DispatchResponseCallback implements ResultCallback {
    final LoginEngine engine;
    final ResultCallback callback;
    final String jid;
    final String mobile;
    final String pwd;
    /**
     * Passed on to sendInitLogin as switchServer, which reaches LoginCallback as registering.
     */
    final boolean autoLogin;

    DispatchResponseCallback(LoginEngine engine, ResultCallback callback, String jid, String mobile, String pwd, boolean autoLogin) {
        this.engine = engine;
        this.callback = callback;
        this.jid = jid;
        this.mobile = mobile;
        this.pwd = pwd;
        this.autoLogin = autoLogin;
    }

    @Override
    public void onResp(Object result) {
        JSONObject jobj = (JSONObject) result;
        LogUtil.verbose(LoginEngine.TAG, jobj.toString());
        // This also sets engine.dispatchCount from the "msgrouter" array length. After a fresh
        // request dispatchIndex is 0, so the first entry is used.
        JSONObject server = engine.pickDispatchAddress(jobj);
        LogFileWriter.writeLog("dispatcher:addr is null: " + (server == null));
        if (server == null) {
            if (callback != null) {
                callback.onError(-100);
            }
            if (engine.autoLoginInProgress) {
                engine.autoLoginInProgress = false;
            }
            return;
        } else {
            LogFileWriter.writeLog("doDispatch:" + server.toString());
        }

        // save dispatch config
        PrefsUtils.putString(QDApplication.getContext(), "qdconfig",
                "dispatch", jobj.toString());

        // Saving the response before connecting lets doAutoLogin and onSocketConnectFailed reuse
        // this list at later indexes without a new request.
        engine.dispatchConnection = new SocketCallbackImpl(new DispatchSocketCallback(this));
        ConnectManager.getInstance().connection = new ConnectionThread(engine.dispatchConnection,
                server.optString("m1"), server.optInt("m2"));
    }

    @Override
    public void onError(Object error) {
        LogUtil.verbose(LoginEngine.TAG, error.toString());
        if (engine.autoLoginInProgress) {
            engine.autoLoginInProgress = false;
        }
        if (callback != null) {
            callback.onError(-100);
        }
    }

    @Override
    public void onCancel() {

    }
}
