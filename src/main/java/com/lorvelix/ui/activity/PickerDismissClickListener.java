package com.lorvelix.ui.activity;

import android.view.View;

class PickerDismissClickListener
    implements android.view.View.OnClickListener
{

    final EditInfoListActivity activity;

    PickerDismissClickListener( EditInfoListActivity editinfolistactivity )
    {
        super();
        activity = editinfolistactivity;
    }

    /**
     * Closes abandonDialog but keeps the reference and the screen, unlike
     * PickerCloseClickListener.
     */
    public void onClick( View view )
    {
        activity.abandonDialog.dismiss();
    }
}
