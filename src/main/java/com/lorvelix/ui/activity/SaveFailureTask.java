/*
 * Dismisses EditInfoListActivity's progress dialog on the UI thread after a failed profile save,
 * without any further message.
 */
package com.lorvelix.ui.activity;

class SaveFailureTask
        implements java.lang.Runnable
{
    final SaveCallback owner;

    SaveFailureTask( SaveCallback owner )
    {
        super();
        this.owner = owner;
    }

    public void run()
    {
        owner.activity.dismissProgressDialog();
    }
}
