package com.lorvelix.ui.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;

class CropConfirmClickListener
        implements android.view.View.OnClickListener
{
    final CropEmojiBgActivity activity;

    CropConfirmClickListener( CropEmojiBgActivity cropemojibgactivity )
    {
        super();
        activity = cropemojibgactivity;
    }

    /**
     * Crops to 200 by 200 and saves. The saved path goes back under "path" with result code 11011,
     * which the caller must check for.
     */
    public void onClick( View view )
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics( displaymetrics );
        String s;
        // 0x40000000L is 2^30 bytes, which is 1 GiB.
        if ( com.lorvelix.utils.FileUtils.getFileSize( activity.cropFile ) > 0x40000000L )
        {
            s = activity.cropper.saveToLocal( activity.cropper.cropAndSave( 200, 200 ) );
        } else
        {
            s = activity.cropper.saveToLocal( activity.cropper.cropAndSave( 200, 200 ) );
        }
        Intent intent = new Intent();
        intent.putExtra( "path", s );
        activity.setResult( 11011, intent );
        activity.finish();
    }
}
