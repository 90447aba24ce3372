/*
 * Delivers the group-creation result to the buddy-selection screen through runOnUiThread: success
 * carries the returned data, error shows an alert, and cancel does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class CreateGroupCallback2 implements ResultCallback {

    final SelectBuddyActivity activity;

    CreateGroupCallback2(SelectBuddyActivity act) {
        activity = act;
    }

    @Override
    public void onResp(Object data) {
        activity.runOnUiThread(new CreateGroupSuccessTask(this, data));
    }

    @Override
    public void onError(Object data) {
        activity.runOnUiThread(new CreateGroupFailTask(this));
    }

    @Override
    public void onCancel() {
    }

}
