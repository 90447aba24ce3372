/*
 * Handles messages for EditInfoListActivity; message 4116 carries a Boolean that is passed to
 * submitInfo.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class EditInfoHandler
        extends Handler
{
    final EditInfoListActivity activity;

    EditInfoHandler( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void handleMessage( Message message )
    {
        switch ( message.what )
        {
            case 4116:
                // obj must be a non-null Boolean, or the cast or the unboxing throws.
                boolean flag = ( (Boolean) message.obj ).booleanValue();
                activity.submitInfo( flag );
                break;
        }
        // Called after the switch, so it also runs for messages other than 4116.
        super.handleMessage( message );
    }
}
