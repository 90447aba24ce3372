/*
 * Receives the result of an add-school request for EditSchoolActivity. Each of the three outcomes
 * is moved onto the UI thread as its own Runnable, because the callback may arrive on another
 * thread and the tasks touch views.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.result.SchoolResult;

class AddSchoolCallback
        implements ResultCallback
{
    final EditSchoolActivity activity;
    /**
     * Kept so that AddSchoolResultTask can return this school's cname to the caller after a
     * successful add.
     */
    final SchoolResult.School school;

    AddSchoolCallback( EditSchoolActivity activity, SchoolResult.School selectedSchool )
    {
        super();
        this.activity = activity;
        school = selectedSchool;
    }

    /**
     * A cancelled request is reported to the user with the same toast text as a failed one.
     */
    public void onCancel()
    {
        activity.runOnUiThread( new AddSchoolCancelledTask( this ) );
    }

    public void onError( Object obj )
    {
        activity.runOnUiThread( new AddSchoolFailedTask( this ) );
    }

    /**
     * The raw response is passed on unchanged; AddSchoolResultTask casts and checks it.
     */
    public void onResp( Object obj )
    {
        activity.runOnUiThread( new AddSchoolResultTask( this, obj ) );
    }
}
