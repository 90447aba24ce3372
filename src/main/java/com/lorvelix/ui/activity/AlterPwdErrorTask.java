/*
 * Picks the toast for a failed password change from the error code it was given.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class AlterPwdErrorTask implements Runnable {

    final AlterPwdCallback parent;
    final Object result;


    AlterPwdErrorTask(AlterPwdCallback callback, Object data) {
        parent = callback;
        result = data;
    }

    @Override
    public void run() {
        // Data must be an Integer or null; null and any code but 13 get the generic failure text.
        Integer code = (Integer) result;
        if (code != null && code == 13) {
            parent.activity.showToast(R.string.settting_pwd_validate_old);
        } else {
            parent.activity.showToast(R.string.settting_pwd_validate_failed);
        }
    }

}
