/*
 * Receives the gif upload result and moves it to the UI thread: success runs the success runnable,
 * and an error runs the error runnable with its message.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class GifAddLabelUploadCallback implements ResultCallback{
    final GifAddLabelActivity activity;

    GifAddLabelUploadCallback(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object o) {
        activity.runOnUiThread(new GifAddLabelUploadSuccessRunnable(this));
    }

    @Override
    public void onError(Object o) {
        System.out.println(o.toString());
        activity.runOnUiThread(new GifAddLabelErrorRunnable(this, o));
    }

    @Override
    public void onCancel() {

    }
}
