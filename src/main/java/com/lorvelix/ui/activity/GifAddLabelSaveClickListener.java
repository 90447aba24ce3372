/*
 * Click handler for the save action that hands off to the activity's uploadGif.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class GifAddLabelSaveClickListener implements View.OnClickListener{
    final GifAddLabelActivity activity;

    GifAddLabelSaveClickListener(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.uploadGif();
    }
}
