/*
 * Result callback for the profile update. Success logs a gender analytics event, starts an avatar
 * upload if one was chosen, then posts the success runnable to the UI thread. An error posts the
 * failure runnable, and a cancel does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.callback.ResultCallback;
import com.tendcloud.tenddata.TCAgent;

class RegUploadContactsLoginCallback implements ResultCallback {

    final RegUploadContactsQueryRunnable owner;

    RegUploadContactsLoginCallback(RegUploadContactsQueryRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResp(Object response) {
        // owner.owner.activity reaches the activity through the query runnable and then the query
        // callback; the gender is judged by UserInfo.isGirl.
        if (UserInfo.isGirl(owner.owner.activity.gender))
            TCAgent.onEvent(owner.owner.activity.getApplicationContext(), "QDEvent_UserInfo_Gender_Female");
        else
            TCAgent.onEvent(owner.owner.activity.getApplicationContext(), "QDEvent_UserInfo_Gender_Male");

        if (owner.owner.activity.avatar != null)
            UserRequester.getInstance().uploadLocalAvatar(owner.owner.activity.avatar, null);

        owner.owner.activity.runOnUiThread(new RegUploadContactsSuccessRunnable(this));
    }

    @Override
    public void onError(Object error) {
        owner.owner.activity.runOnUiThread(new RegUploadContactsFailRunnable(this));
    }

    public void onCancel() {
    }

}
