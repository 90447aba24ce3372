/*
 * Receives the result of saving a nickname. Cancel and error are moved onto the UI thread as
 * SaveCancelTask and NetErrorDialogTask, while a response returns the saved text to the caller and
 * closes the screen.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.callback.ResultCallback;

class NickSaveCallback
        implements ResultCallback
{
    final EditNickActivity activity;
    /**
     * The nickname being saved; it is returned to the caller as "value" when the save succeeds.
     */
    final String text;

    NickSaveCallback( EditNickActivity activity, String text )
    {
        super();
        this.activity = activity;
        this.text = text;
    }

    public void onCancel()
    {
        activity.runOnUiThread( new SaveCancelTask( this ) );
    }

    public void onError( Object obj )
    {
        activity.runOnUiThread( new NetErrorDialogTask( this ) );
    }

    /**
     * The response object is not examined, so any response counts as success and returns the text
     * with RESULT_OK.
     */
    public void onResp( Object obj )
    {
        Intent intent = new Intent();
        intent.putExtra( "value", text );
        activity.setResult( -1, intent );
        activity.finish();
    }
}
