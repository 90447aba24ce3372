/*
 * Reads the latest version from a version check response and, when it differs from this build,
 * posts ShowBannerRunnable to the main thread; errors and cancellation are ignored.
 */
package com.lorvelix.ui.activity;

import org.json.JSONObject;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.ui.tools.MainThreadPoster;

class VersionCheckCallback implements ResultCallback {
    final MainActivity activity;

    VersionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object data) {
        if (data != null) {
            // A non-null response must be a JSONObject, and the version is read from its "lv" key.
            JSONObject obj = (JSONObject) data;
            String latestVersion = obj.optString("lv");
            // a different latest version than this build's shows the update hint
            if (!"2.1.2".equals(latestVersion)) {
                MainThreadPoster.post(new ShowBannerRunnable(this));
            }
        }
    }

    @Override
    public void onError(Object errorCode) {
    }

    @Override
    public void onCancel() {
    }
}
