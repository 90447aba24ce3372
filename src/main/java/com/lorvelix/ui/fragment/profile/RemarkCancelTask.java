/*
 * Runs on the UI thread after the remark update is cancelled and shows the same remark-failed
 * alert used for errors.
 */
package com.lorvelix.ui.fragment.profile;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;

class RemarkCancelTask implements Runnable {

    final SaveRemarkCallback callback;

    RemarkCancelTask(SaveRemarkCallback callback) {
        this.callback = callback;
    }

    public void run() {
        ((QDActivity) this.callback.owner.fragment
                .getActivity()).showAlertDialog(R.string.alter_profile_remark_failed);
    }

}
