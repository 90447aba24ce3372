/*
 * Crops the image on CropEmojiBgActivity to 200 by 200, saves it locally and returns the saved
 * path to the caller. The path goes back under "path" with result code 11011 before the screen
 * closes.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;

class CropConfirmClickListener
        implements android.view.View.OnClickListener
{
    final CropEmojiBgActivity activity;

    CropConfirmClickListener( CropEmojiBgActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics( metrics );
        String path;
        if ( com.lorvelix.utils.FileUtils.getFileSize( activity.cropFile ) > 0x40000000L )
        {
            // cropAndSave produces the 200 by 200 crop and saveToLocal writes it out and returns
            // the path handed back below.
            path = activity.cropper.saveToLocal( activity.cropper.cropAndSave( 200, 200 ) );
        } else
        {
            path = activity.cropper.saveToLocal( activity.cropper.cropAndSave( 200, 200 ) );
        }
        Intent intent = new Intent();
        intent.putExtra( "path", path );
        // The caller must check for 11011 rather than Activity.RESULT_OK to receive this path.
        activity.setResult( 11011, intent );
        activity.finish();
    }
}
