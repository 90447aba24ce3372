/*
 * Routes the removal result: success goes through the activity's handler, error and cancel through
 * runOnUiThread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class BlackListRemoveCallback implements ResultCallback {

    /**
     * Click listener that made the request; its adapter and row position lead to the screen and to
     * the removed user.
     */
    final BlackListRemoveClickListener parent;

    BlackListRemoveCallback(BlackListRemoveClickListener callback) {
        parent = callback;
    }

    @Override
    public void onResp(Object data) {
        parent.adapter.activity.handler
                .post(new BlackListRemoveSuccessTask(this));
    }

    @Override
    public void onError(Object data) {
        parent.adapter.activity.runOnUiThread(new BlackListRemoveErrorTask(this));
    }

    @Override
    public void onCancel() {
        parent.adapter.activity.runOnUiThread(new BlackListRemoveCancelTask(this));
    }

}
