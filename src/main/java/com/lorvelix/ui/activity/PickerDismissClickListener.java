/*
 * Dismisses the abandon dialog and leaves the edit-info screen open.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class PickerDismissClickListener
    implements android.view.View.OnClickListener
{

    final EditInfoListActivity activity;

    PickerDismissClickListener( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        // Unlike PickerCloseClickListener, the abandonDialog reference is kept and the activity is
        // not finished.
        activity.abandonDialog.dismiss();
    }
}
