/*
 * Opens the relationship picker dialog on the edit-info screen when the bound view is clicked.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ActivityActionClickListener
        implements android.view.View.OnClickListener
{
    final EditInfoListActivity activity;

    ActivityActionClickListener( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        // The dialog itself, and saving the choice, are handled by
        // EditInfoListActivity.showRelationDialog.
        activity.showRelationDialog();
    }
}
