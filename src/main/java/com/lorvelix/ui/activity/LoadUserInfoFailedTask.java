/*
 * UI-thread handler for a failed user-info load; shows the getinfo_failed alert and leaves the
 * current userInfo untouched.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class LoadUserInfoFailedTask implements Runnable {
    final LoadUserInfoCallback callback;

    LoadUserInfoFailedTask(LoadUserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showAlertDialog(R.string.getinfo_failed);
    }
}
