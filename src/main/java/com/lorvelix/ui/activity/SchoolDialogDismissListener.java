/*
 * Dismisses EditSchoolActivity's no-school dialog when the bound view is clicked, the same way
 * SchoolDialogCancelListener does.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class SchoolDialogDismissListener
        implements android.view.View.OnClickListener
{
    final EditSchoolActivity activity;

    SchoolDialogDismissListener( EditSchoolActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        activity.noSchoolDialog.dismiss();
    }
}
