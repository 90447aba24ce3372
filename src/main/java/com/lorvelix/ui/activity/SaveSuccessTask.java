package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

/**
 * After a successful profile save, shows the success toast, dismisses the progress dialog and
 * closes the edit-info screen, in that order.
 */
class SaveSuccessTask
        implements Runnable
{
    final SaveCallback owner;

    SaveSuccessTask( SaveCallback owner )
    {
        super();
        this.owner = owner;
    }

    public void run()
    {
        owner.activity.showToast( R.string.profile_save_suc );
        owner.activity.dismissProgressDialog();
        owner.activity.finish();
    }
}
