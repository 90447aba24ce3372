/*
 * Handles a cancelled remark save the same way as a failure: shows the remark-failed alert, then
 * dismisses the progress dialog opened by AliasSaveClickListener.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class AliasSaveCancelRunnable implements Runnable {

    AliasSaveCallback activity;

    AliasSaveCancelRunnable(AliasSaveCallback callback)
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
