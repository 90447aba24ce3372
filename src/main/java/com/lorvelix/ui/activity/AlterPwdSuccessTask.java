/*
 * Confirms a successful password change with a toast, then finishes the activity so the
 * change-password screen closes.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class AlterPwdSuccessTask implements Runnable {

    final AlterPwdCallback parent;

    AlterPwdSuccessTask(AlterPwdCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.activity.showToast(R.string.settting_pwd_validate_sucess);
        parent.activity.finish();
    }

}
