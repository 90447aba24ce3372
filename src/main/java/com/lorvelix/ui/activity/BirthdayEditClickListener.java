/*
 * Opens EditBirthActivity from another view with the current birthday, exactly as
 * BirthdayClickListener does.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

class BirthdayEditClickListener
        implements android.view.View.OnClickListener
{
    final EditInfoListActivity activity;

    BirthdayEditClickListener( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        Intent intent = new Intent( activity, EditBirthActivity.class );
        intent.putExtra( "value", activity.userInfo.birthday );
        // Uses the same request code 1002 as BirthdayClickListener, so both paths return through
        // the same result handling.
        activity.startActivityForResult( intent, 1002 );
    }
}
