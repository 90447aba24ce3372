/*
 * Opens EditCompanyActivity with the user's current company under "value" and waits for the edited
 * result.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

class CompanyClickListener
        implements android.view.View.OnClickListener
{
    final EditInfoListActivity activity;

    CompanyClickListener( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        Intent intent = new Intent( activity, EditCompanyActivity.class );
        intent.putExtra( "value", activity.userInfo.company );
        // Request code 1005 lets the activity's result handling tell a returning company edit
        // apart from the other edits.
        activity.startActivityForResult( intent, 1005 );
    }
}
