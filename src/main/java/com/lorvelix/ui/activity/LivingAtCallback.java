/*
 * Receives a location text and hands it to EditInfoListActivity's UI thread through
 * LivingAtUpdateTask.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class LivingAtCallback
        implements ResultCallback
{
    final EditInfoListActivity activity;

    LivingAtCallback( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    /**
     * Cancel and error do nothing here; only a response leads to an update.
     */
    public void onCancel()
    {
    }

    public void onError( Object obj )
    {
    }

    public void onResp( Object obj )
    {
        // The response must be a String, or the cast throws.
        String s = (String) obj;
        activity.postRunOnUiThread( new LivingAtUpdateTask( this, s ) );
    }
}
