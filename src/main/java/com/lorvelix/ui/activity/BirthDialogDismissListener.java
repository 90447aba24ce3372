/*
 * Closes EditBirthActivity's tip dialog when the bound view is clicked; tipDialog must exist by
 * then.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class BirthDialogDismissListener
        implements android.view.View.OnClickListener
{
    final EditBirthActivity activity;

    BirthDialogDismissListener( EditBirthActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        // tipDialog is not checked for null here, unlike the keyword dialog in
        // NickDialogDismissListener.
        activity.tipDialog.dismiss();
    }
}
