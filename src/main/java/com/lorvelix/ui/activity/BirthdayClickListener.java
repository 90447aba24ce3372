/*
 * Opens EditBirthActivity with the user's current birthday under "value" and waits for its result.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

class BirthdayClickListener
        implements android.view.View.OnClickListener
{
    final EditInfoListActivity activity;

    BirthdayClickListener( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        Intent intent = new Intent( activity, EditBirthActivity.class );
        intent.putExtra( "value", activity.userInfo.birthday );
        // Request code 1002 is what the activity's result handling receives to recognise the
        // returning birth date edit.
        activity.startActivityForResult( intent, 1002 );
    }
}
