/*
 * Opens EditVocationActivity with the user's current vocation under "value" and waits for the
 * edited result.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

class VocationClickListener
        implements android.view.View.OnClickListener
{
    final EditInfoListActivity activity;

    VocationClickListener( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        Intent intent = new Intent( activity, EditVocationActivity.class );
        intent.putExtra( "value", activity.userInfo.vocation );
        // Request code 1004 lets the activity's result handling recognise the returning vocation
        // edit.
        activity.startActivityForResult( intent, 1004 );
    }
}
