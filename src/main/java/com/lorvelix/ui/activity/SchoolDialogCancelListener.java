/*
 * Dismisses EditSchoolActivity's no-school dialog when its cancel view is clicked.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class SchoolDialogCancelListener
        implements android.view.View.OnClickListener
{
    final EditSchoolActivity activity;

    SchoolDialogCancelListener( EditSchoolActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        activity.noSchoolDialog.dismiss();
    }
}
