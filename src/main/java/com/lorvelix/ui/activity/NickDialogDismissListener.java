/*
 * Closes the nickname screen's keyword error dialog when the bound view is clicked.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class NickDialogDismissListener
        implements android.view.View.OnClickListener
{
    final EditNickActivity activity;

    NickDialogDismissListener( EditNickActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        // The dialog may not have been created yet, so the null check avoids a
        // NullPointerException.
        if ( activity.keywordErrorDialog != null )
        {
            activity.keywordErrorDialog.dismiss();
        }
    }
}
