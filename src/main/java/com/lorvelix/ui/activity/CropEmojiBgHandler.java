/*
 * Handler owned by CropEmojiBgActivity; its switch has no cases and super.handleMessage is not
 * called.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class CropEmojiBgHandler
        extends Handler
{
    final CropEmojiBgActivity activity;

    CropEmojiBgHandler( CropEmojiBgActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void handleMessage( Message message )
    {
        // No message is handled here
        switch ( message.what )
        {
        }
    }
}
