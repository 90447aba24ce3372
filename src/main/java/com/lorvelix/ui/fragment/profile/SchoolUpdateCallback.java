package com.lorvelix.ui.fragment.profile;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.utils.LogUtil;

/**
 * Outcome of telling the profile user about the school; nothing on screen depends on it.
 */
class SchoolUpdateCallback implements ResultCallback {
    final InfoScrollViewFragment fragment;

    SchoolUpdateCallback(InfoScrollViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResp(Object respInfo) {
        LogUtil.verbose(InfoScrollViewFragment.TAG, "school update sent");
    }

    @Override
    public void onError(Object errInfo) {
        LogUtil.verbose(InfoScrollViewFragment.TAG, "school update failed");
    }

    @Override
    public void onCancel() {
    }
}
