package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.GroupJoinResp;
import com.lorvelix.qdhuoxing.R;

class GroupJoinCallback
        implements ResultCallback
{
    final AddByQrcode4AlbumActivity activity;

    GroupJoinCallback( AddByQrcode4AlbumActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onCancel()
    {
        System.out.println( "\u95EF\u54E5\u770B\u770B\u4F60" );
        activity.dismissProgressDialog();
    }

    public void onError( Object obj )
    {
        // The error object is passed to the runnable, which runs on the UI thread.
        activity.runOnUiThread( new ShowOperationResultRunnable( this, obj ) );
    }

    public void onResp( Object obj )
    {
        GroupJoinResp resp = (GroupJoinResp) obj;
        // Only a positive gid counts as joined. Otherwise the progress dialog is closed and the
        // general failure is shown (the runnable reads only Integer codes, not a response).
        if ( resp.gid > 0L )
        {
            Intent intent = new Intent( activity, GroupMsgActivity.class );
            intent.putExtra( "gid", resp.gid );
            activity.startActivity( intent );
            activity.finish();
            // Must directly follow startActivity and finish for the slide animation to apply.
            activity.overridePendingTransition( R.anim.start_right_entry, R.anim.start_left_out );
            activity.dismissProgressDialog();
        }
        else
        {
            activity.dismissProgressDialog();
            activity.runOnUiThread( new ShowOperationResultRunnable( this, null ) );
        }
    }
}
