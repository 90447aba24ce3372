/*
 * Click handler that closes the add-label screen by finishing the activity, with nothing saved or
 * submitted here.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class GifAddLabelCloseClickListener implements View.OnClickListener{
    final GifAddLabelActivity activity;

    GifAddLabelCloseClickListener(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
