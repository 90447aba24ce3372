/*
 * Click handler on the upload-success dialog: dismisses the dialog held by the activity, then
 * finishes the activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class GifAddLabelSuccessClickListener implements View.OnClickListener{
    final GifAddLabelUploadSuccessRunnable task;

    GifAddLabelSuccessClickListener(GifAddLabelUploadSuccessRunnable task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.callback.activity.dialog.dismiss();
        task.callback.activity.finish();
    }
}
