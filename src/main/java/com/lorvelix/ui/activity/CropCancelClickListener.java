/*
 * Closes the crop screen without returning a result when the cancel view is clicked.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class CropCancelClickListener
        implements android.view.View.OnClickListener
{
    final CropEmojiBgActivity activity;

    CropCancelClickListener( CropEmojiBgActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        activity.finish();
    }
}
