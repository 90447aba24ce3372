/*
 * Closes the abandon dialog, clears the activity's reference to it and then closes the edit-info
 * screen.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class PickerCloseClickListener
    implements android.view.View.OnClickListener
{

    final EditInfoListActivity activity;

    PickerCloseClickListener( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        activity.abandonDialog.dismiss();
        // Setting the field to null means any later use of abandonDialog must check for null or
        // create a new one first.
        activity.abandonDialog = null;
        activity.finish();
    }
}
