package com.lorvelix.ui.fragment.profile;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.GetUserRelatednessResp;

/**
 * Common contacts of the profile user: shown on the UI thread.
 */
class ContractsResultCallback implements ResultCallback {
    final InfoScrollViewFragment fragment;

    ContractsResultCallback(InfoScrollViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResp(Object data) {
        final GetUserRelatednessResp resp = (GetUserRelatednessResp) data;
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.showContracts(resp.contacts);
                }
            }
        });
    }

    @Override
    public void onError(Object errInfo) {
    }

    @Override
    public void onCancel() {
    }
}
