/*
 * Receives the client-info JSON requested by LoginEngine.loginCurrentUser, logs it, and passes
 * only its "cv" object on to the wrapped callback.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.utils.LogUtil;

import org.json.JSONObject;

class ConfigCallback implements ResultCallback {
    final LoginEngine engine;
    final ResultCallback callback;

    ConfigCallback(LoginEngine engine, ResultCallback callback) {
        this.engine = engine;
        this.callback = callback;
    }

    @Override
    public void onResp(Object result) {
        JSONObject jobj = (JSONObject) result;
        LogUtil.verbose(LoginEngine.TAG, jobj.toString());
        // optJSONObject yields null when "cv" is absent or not an object, so the callback may
        // receive null.
        JSONObject cv = jobj.optJSONObject("cv");

        if (callback != null) {
            callback.onResp(cv);
        }
    }

    @Override
    public void onError(Object error) {
        LogUtil.verbose(LoginEngine.TAG, error.toString());
        if (callback != null) {
            // The error object is only logged; the caller gets the fixed code -100.
            callback.onError(-100);
        }
    }

    @Override
    public void onCancel() {

    }
}
