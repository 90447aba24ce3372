/*
 * Routes a search result: response to SearchJidResultTask, error to the not-found toast via the
 * handler, cancel to SearchCancelTask.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

/**
 * 查找用户ID 回调函数
 */
class SearchJidCallback implements ResultCallback {

    final SearchJidActivity activity;
    /**
     * Search text kept so the result tasks can save it to history.
     */
    final String keyword;

    SearchJidCallback(SearchJidActivity act, String key) {
        activity = act;
        keyword = key;
    }

    @Override
    public void onResp(Object data) {
        activity.runOnUiThread(new SearchJidResultTask(this, data));
    }

    @Override
    public void onError(Object data) {
        activity.handler.post(new SearchNotFoundToastTask(this));
    }

    @Override
    public void onCancel() {
        activity.runOnUiThread(new SearchCancelTask(this));
    }

}
