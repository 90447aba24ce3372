/*
 * Handles the location result for EditSchoolActivity. A successful fix with both coordinates is
 * passed to saveLocation. A fix without them triggers another location attempt, and a failed fix
 * shows a toast.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.group.LocationEngine;

class SchoolLocationHandler
        extends Handler
{
    final EditSchoolActivity activity;

    SchoolLocationHandler( EditSchoolActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void handleMessage( Message message )
    {
        switch ( message.what )
        {
            case 4116:
                // obj must be a non-null Boolean; true means locating succeeded.
                if ( ( (Boolean) message.obj ).booleanValue() )
                {
                    Double latitude = LocationEngine.getInstance().latitude;
                    Double longitude = LocationEngine.getInstance().longitude;
                    // Either coordinate can still be null, and both are needed before anything is
                    // saved.
                    if ( latitude == null || longitude == null )
                    {
                        LocationEngine.getInstance().startLocationIfStale();
                        // This return skips super.handleMessage, unlike the other paths.
                        return;
                    }
                    // Longitude is passed first and latitude second, so the argument order must
                    // match saveLocation's parameters.
                    activity.saveLocation( longitude, latitude );
                } else
                {
                    activity.showToast( "\u65E0\u6CD5\u786E\u5B9A\u4F60\u7684\u4F4D\u7F6E" );
                }
                break;
        }
        super.handleMessage( message );
    }
}
