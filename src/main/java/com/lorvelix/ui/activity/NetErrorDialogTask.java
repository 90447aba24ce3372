/*
 * Shows the network failure alert on the nickname screen when NickSaveCallback reports an error.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class NetErrorDialogTask
        implements Runnable
{
    final NickSaveCallback owner;

    NetErrorDialogTask( NickSaveCallback owner )
    {
        super();
        this.owner = owner;
    }

    public void run()
    {
        owner.activity.showAlertDialog( R.string.error_net_falure );
    }
}
