/*
 * Shows a progress dialog and starts a location request through the shared LocationEngine when the
 * bound view is clicked.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.group.LocationEngine;

class LocateClickListener
        implements android.view.View.OnClickListener
{
    final EditInfoListActivity activity;

    LocateClickListener( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        activity.showProgressDialog( "\u6B63\u5728\u5B9A\u4F4D" );
        // The client is set up before the request is made, and both calls go to the same singleton
        // instance.
        LocationEngine.getInstance().initClient();
        LocationEngine.getInstance().requestLocation();
    }
}
