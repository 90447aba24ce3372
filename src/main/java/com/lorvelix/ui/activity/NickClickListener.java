/*
 * Opens EditNickActivity with the user's current nickname under "value" and waits for the edited
 * result.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

class NickClickListener
        implements android.view.View.OnClickListener
{
    final EditInfoListActivity activity;

    NickClickListener( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        Intent intent = new Intent( activity, EditNickActivity.class );
        intent.putExtra( "value", activity.userInfo.nickname );
        // Request code 1000 identifies the returning nickname edit in the activity's result
        // handling.
        activity.startActivityForResult( intent, 1000 );
    }
}
