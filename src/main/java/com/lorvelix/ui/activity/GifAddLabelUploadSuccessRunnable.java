/*
 * After a successful upload, replaces any open dialog with the success dialog and starts the gif
 * submission through handler message 1.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;

class GifAddLabelUploadSuccessRunnable implements Runnable{
    final GifAddLabelUploadCallback callback;

    GifAddLabelUploadSuccessRunnable(GifAddLabelUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Skipped entirely once the activity is destroyed, so then neither the dialog nor the
        // submission happens.
        if(!callback.activity.destroyed){
            callback.activity.dismissProgressDialog();
            // An existing dialog is cancelled and nulled before the new one is stored in the same
            // field.
            if(callback.activity.dialog != null){
                callback.activity.dialog.cancel();
                callback.activity.dialog = null;
            }
            callback.activity.dialog = DialogUtils.generateGifResultDialog(callback.activity,
                    R.string.upload_success, R.string.gif_collect_tip, R.drawable.gif_pop_icon_collect, new GifAddLabelSuccessClickListener(this));
            callback.activity.dialog.show();
            // Submission starts only after the dialog is shown; a later submit error cancels this
            // dialog.
            callback.activity.handler.sendEmptyMessage(1);
        }
    }
}
