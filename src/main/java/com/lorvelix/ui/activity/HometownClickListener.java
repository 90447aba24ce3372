/*
 * Opens EditHometownActivity with the user's current hometown under "value" and waits for the
 * result.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

class HometownClickListener
        implements android.view.View.OnClickListener
{
    final EditInfoListActivity activity;

    HometownClickListener( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        Intent intent = new Intent( activity, EditHometownActivity.class );
        intent.putExtra( "value", activity.userInfo.hometown );
        // Request code 1007 marks the returning intent as the hometown edit in the activity's
        // result handling.
        activity.startActivityForResult( intent, 1007 );
    }
}
