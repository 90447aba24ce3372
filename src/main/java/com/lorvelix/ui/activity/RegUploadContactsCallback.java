/*
 * Result callback for the step before contact upload. The jid from the JSONObject response is
 * passed with the stored password to uploadContactList; an error is logged and shown on the UI
 * thread.
 */
package com.lorvelix.ui.activity;

import org.json.JSONObject;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.utils.LogUtil;

class RegUploadContactsCallback implements ResultCallback {

    final RegUploadContactsActivity activity;

    RegUploadContactsCallback(RegUploadContactsActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {
    }

    @Override
    public void onResp(Object response) {
        JSONObject jo = (JSONObject) response;
        // optString returns "" when "jid" is absent. This call runs on the callback's own thread,
        // not through runOnUiThread.
        activity.uploadContactList(activity, jo.optString("jid"), activity.password);
    }

    @Override
    public void onError(Object error) {
        String errorMsg = (String) error;
        LogUtil.verbose(RegUploadContactsActivity.TAG, "doMobiles error:" + errorMsg);
        activity.runOnUiThread(new RegUploadContactsErrorRunnable(this, errorMsg));
    }

}
