/*
 * Opens EditSchoolActivity with the user's current school under "value" and waits for the chosen
 * school.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

class SchoolClickListener
        implements android.view.View.OnClickListener
{
    final EditInfoListActivity activity;

    SchoolClickListener( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        Intent intent = new Intent( activity, EditSchoolActivity.class );
        intent.putExtra( "value", activity.userInfo.school );
        // Request code 1008 identifies the returning school edit; the name itself comes back from
        // AddSchoolResultTask under "value".
        activity.startActivityForResult( intent, 1008 );
    }
}
