/*
 * Runs on the UI thread with the add-school response and acts on its ret code. Code 15 shows the
 * limit tip and code 0 returns the chosen school's name to the caller and closes the screen.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.protocol.model.UpdateUserResp;
import com.lorvelix.qdhuoxing.R;

class AddSchoolResultTask
        implements java.lang.Runnable
{
    final AddSchoolCallback owner;
    final Object response;

    AddSchoolResultTask( AddSchoolCallback owner, Object response )
    {
        super();
        this.owner = owner;
        this.response = response;
    }

    public void run()
    {
        // The cast throws if the response is not an UpdateUserResp, and the equals calls below
        // throw if ret is null.
        UpdateUserResp resp = (UpdateUserResp) response;
        // Code 15 only shows a tip and leaves the screen open; any code other than 15 or 0 does
        // nothing at all.
        if ( resp.ret.equals( Integer.valueOf( 15 ) ) )
        {
            owner.activity.showToast( R.string.edit_school_limit_tips );
        } else
        if ( resp.ret.equals( Integer.valueOf( 0 ) ) )
        {
            owner.activity.showToast( "\u6DFB\u52A0\u6210\u529F" );
            Intent intent = new Intent();
            // The school's cname goes back under the "value" key, the same key the edit screens
            // use for their results.
            intent.putExtra( "value", owner.school.cname );
            // -1 is Activity.RESULT_OK, so the caller's onActivityResult sees a successful edit.
            owner.activity.setResult( -1, intent );
            owner.activity.finish();
        }
    }
}
