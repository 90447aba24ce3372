/*
 * Receives the blacklist reload after a removal; parent.parent.parent climbs from the success task
 * through the removal callback to the click listener, whose adapter reaches the screen.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class BlackListSyncCallback implements ResultCallback {

    final BlackListRemoveSuccessTask parent;

    BlackListSyncCallback(BlackListRemoveSuccessTask task) {
        parent = task;
    }

    @Override
    public void onResp(Object data) {
        parent.parent.parent.adapter.activity.handler.post(new BlackListSyncSuccessTask(this, data));
    }

    @Override
    public void onError(Object data) {
        // Error and cancel act directly on the calling thread, not through the handler.
        parent.parent.parent.adapter.activity.dismissProgressDialog();
    }

    @Override
    public void onCancel() {
        parent.parent.parent.adapter.activity.showToast(parent.parent.parent.adapter.activity.blackList
                .size() + "");
        parent.parent.parent.adapter.activity.dismissProgressDialog();
    }

}
