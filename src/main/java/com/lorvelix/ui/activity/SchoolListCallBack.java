package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.SchoolResult;

class SchoolListCallBack
        extends UICallBack
{
    final EditSchoolActivity activity;

    SchoolListCallBack( EditSchoolActivity editschoolactivity )
    {
        super();
        activity = editschoolactivity;
    }

    public void onUICallBack( Object obj )
    {
        showSchoolList( (SchoolResult) obj );
    }

    public void showSchoolList( SchoolResult schoolresult )
    {
        // Both views are shown on every result, even when schools are found.
        activity.noFoundView.setVisibility( 0 );
        activity.divider.setVisibility( 0 );
        // A null result or list leaves the list unchanged. Otherwise entries are appended, not
        // replaced, so earlier entries stay unless cleared first.
        if ( schoolresult != null && schoolresult.list != null )
        {
            activity.schools.addAll( schoolresult.list );
            activity.schoolAdapter.notifyDataSetChanged();
        }
    }
}
