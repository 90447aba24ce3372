/*
 * Runs on the UI thread after the remark update fails, showing the remark-failed alert on the
 * owning QDActivity.
 */
package com.lorvelix.ui.fragment.profile;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;

class RemarkFailureTask implements Runnable {
    final SaveRemarkCallback callback;

    RemarkFailureTask(SaveRemarkCallback callback) {
        this.callback = callback;
    }

    public void run() {
        ((QDActivity) this.callback.owner.fragment.getActivity())
                .showAlertDialog(R.string.alter_profile_remark_failed);
    }
}
