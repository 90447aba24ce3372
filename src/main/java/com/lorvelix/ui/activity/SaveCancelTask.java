/*
 * Shows the nickname keyword error on the UI thread when NickSaveCallback reports a cancelled
 * save.
 */
package com.lorvelix.ui.activity;

class SaveCancelTask
        implements Runnable
{
    final NickSaveCallback owner;

    SaveCancelTask( NickSaveCallback owner )
    {
        super();
        this.owner = owner;
    }

    public void run()
    {
        owner.activity.showKeywordError();
    }
}
