/*
 * Receives the blacklist load result; success goes through the activity's handler as a task
 * carrying the data, while error and cancel are posted through MainThreadPoster.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.ui.tools.MainThreadPoster;

/**
 * 加载黑名单 回调
 */
class BlackListLoadCallback implements ResultCallback {

    /**
     * Screen whose list, dialog and adapter the result tasks update.
     */
    final SettingBlackListActivity activity;

    BlackListLoadCallback(SettingBlackListActivity act) {
        activity = act;
    }

    @Override
    public void onResp(Object data) {
        activity.handler.post(new BlackListLoadSuccessTask(this, data));
    }

    @Override
    public void onError(Object data) {
        MainThreadPoster.post(new BlackListLoadErrorTask(this));
    }

    @Override
    public void onCancel() {
        MainThreadPoster.post(new BlackListLoadCancelTask(this));
    }

}
