/*
 * Shows a toast on the UI thread when the add-school request reports an error, using its owner's
 * activity.
 */
package com.lorvelix.ui.activity;

class AddSchoolFailedTask
        implements java.lang.Runnable
{
    final AddSchoolCallback owner;

    AddSchoolFailedTask( AddSchoolCallback owner )
    {
        super();
        this.owner = owner;
    }

    public void run()
    {
        // This text is identical to the one AddSchoolCancelledTask shows.
        owner.activity.showToast( "\u6DFB\u52A0\u5931\u8D25" );
    }
}
