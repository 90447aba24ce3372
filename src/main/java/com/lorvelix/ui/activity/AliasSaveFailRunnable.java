/*
 * Handles a failed remark save by showing the remark-failed alert, then dismissing the progress
 * dialog opened when the save began.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class AliasSaveFailRunnable implements Runnable {

    AliasSaveCallback activity;

    AliasSaveFailRunnable(AliasSaveCallback callback)
    {
        activity = callback;
    }

    @Override
    public void run()
    {
        activity.activity.activity.showAlertDialog(R.string.alter_profile_remark_failed);
        activity.activity.activity.dismissProgressDialog();
    }

}
