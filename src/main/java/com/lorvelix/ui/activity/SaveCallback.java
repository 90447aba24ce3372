/*
 * Receives the result of saving the profile for EditInfoListActivity and reacts through tasks run
 * on the UI thread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class SaveCallback
        implements ResultCallback
{
    final EditInfoListActivity activity;

    SaveCallback( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    /**
     * A cancelled save does nothing, so any progress dialog shown for it stays open.
     */
    public void onCancel()
    {
    }

    public void onError( Object obj )
    {
        activity.runOnUiThread( new SaveFailureTask( this ) );
    }

    public void onResp( Object obj )
    {
        activity.runOnUiThread( new SaveSuccessTask( this ) );
    }
}
