/*
 * Receives the result of the registration profile submission from a background callback. It saves
 * the profile through RegEngine and hands each piece of UI work to the activity's UI thread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.group.RegEngine;
import com.lorvelix.callback.ResultCallback;

class RegInfoSubmitCallback implements ResultCallback {

    final RegInfoActivity activity;

    RegInfoSubmitCallback(RegInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object response) {
        RegEngine.getInstance().saveProfileInfo(activity.nick, activity.avatar, activity.birth, activity.gender);

        activity.runOnUiThread(new RegInfoSubmitSuccessRunnable(this));
    }

    @Override
    public void onError(Object error) {
        activity.runOnUiThread(new RegInfoNetErrorRunnable(this));
    }

    @Override
    public void onCancel() {
        // A cancel still saves avatar, birth and gender but stores a null nickname, then shows the
        // nickname keyword error.
        RegEngine.getInstance().saveProfileInfo(null, activity.avatar, activity.birth, activity.gender);

        activity.runOnUiThread(new RegInfoSubmitErrorRunnable(this));
    }

}
