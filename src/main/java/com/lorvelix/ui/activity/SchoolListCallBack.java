/*
 * Receives a school search result through UICallBack and fills EditSchoolActivity's list with it,
 * showing the not-found view and the divider each time.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.SchoolResult;

class SchoolListCallBack
        extends UICallBack
{
    final EditSchoolActivity activity;

    SchoolListCallBack( EditSchoolActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onUICallBack( Object obj )
    {
        showSchoolList( (SchoolResult) obj );
    }

    public void showSchoolList( SchoolResult result )
    {
        // 0 is View.VISIBLE; these two views are shown on every call, whether or not any schools
        // arrived.
        activity.noFoundView.setVisibility( 0 );
        activity.divider.setVisibility( 0 );
        if ( result != null && result.list != null )
        {
            // Schools are appended, not replaced, so each call adds to what is already in the
            // list.
            activity.schools.addAll( result.list );
            activity.schoolAdapter.notifyDataSetChanged();
        }
    }
}
