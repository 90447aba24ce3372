package com.lorvelix.ui.fragment;

import org.json.JSONObject;

import com.lorvelix.callback.ResultCallback;

/**
 * Receives the "cv" version block of the login config: a latest version other than this build's
 * shows the update dialog, the same one the up-to-date note.
 */
class MeVersionCallback implements ResultCallback {
    final MeFragment fragment;

    MeVersionCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResp(Object data) {
        final JSONObject obj = (JSONObject) data;
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() == null) {
                    return;
                }
                String latestVersion = obj == null ? "" : obj.optString("lv");
                if (latestVersion.length() > 0 && !"2.1.2".equals(latestVersion)) {
                    fragment.versionInfo = obj;
                    fragment.showUpdateDialog(latestVersion);
                } else {
                    fragment.showLatestVersionDialog();
                }
            }
        });
    }

    @Override
    public void onError(Object errorCode) {
        fragment.showToast(com.lorvelix.qdhuoxing.R.string.error_net_falure);
    }

    @Override
    public void onCancel() {
    }
}
