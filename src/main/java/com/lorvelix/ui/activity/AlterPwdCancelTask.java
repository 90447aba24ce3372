/*
 * Runs when the password change is cancelled and shows the same failure message a generic error
 * shows.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class AlterPwdCancelTask implements Runnable {

    final AlterPwdCallback parent;

    AlterPwdCancelTask(AlterPwdCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.activity.showToast(R.string.settting_pwd_validate_failed);
    }

}
