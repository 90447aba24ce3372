/*
 * Closes the camera activity's progress dialog, reaching the activity through the take-picture
 * callback.
 */
package com.lorvelix.ui.activity;

class UgcPictureDismissRunnable implements Runnable {
    final UgcTakePictureCallback callback;

    UgcPictureDismissRunnable(UgcTakePictureCallback ugcTakePictureCallback) {
        this.callback = ugcTakePictureCallback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
    }
}
