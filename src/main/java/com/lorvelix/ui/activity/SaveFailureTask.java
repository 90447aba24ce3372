package com.lorvelix.ui.activity;

class SaveFailureTask
        implements java.lang.Runnable
{
    final SaveCallback owner;

    SaveFailureTask( SaveCallback savecallback )
    {
        super();
        owner = savecallback;
    }

    /**
     * Only closes the dialog. The screen stays open so saving can be tried again.
     */
    public void run()
    {
        owner.activity.dismissProgressDialog();
    }
}
