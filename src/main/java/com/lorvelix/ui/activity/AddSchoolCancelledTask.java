/*
 * Shows a toast on the UI thread when the add-school request is cancelled, using its owner's
 * activity.
 */
package com.lorvelix.ui.activity;

class AddSchoolCancelledTask
        implements java.lang.Runnable
{
    final AddSchoolCallback owner;

    AddSchoolCancelledTask( AddSchoolCallback owner )
    {
        super();
        this.owner = owner;
    }

    public void run()
    {
        // This text is identical to the one AddSchoolFailedTask shows.
        owner.activity.showToast( "\u6DFB\u52A0\u5931\u8D25" );
    }
}
