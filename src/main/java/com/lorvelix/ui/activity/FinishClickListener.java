/*
 * Closes GifUploadActivity when the bound view is clicked, by calling finish on the activity it
 * holds.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GifUploadActivity activity;

    FinishClickListener(GifUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
